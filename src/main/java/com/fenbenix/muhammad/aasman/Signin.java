/*
 * Signs the user in with Facebook. A login callback is registered on the shared callback manager,
 * and clicking the button starts a login that asks for public_profile. The result comes back
 * through onActivityResult, which passes it to the callback manager. On success, the current
 * profile's name and a 200 by 200 picture URI are saved as a new user row, and Home replaces this
 * screen. Cancel or error only shows a toast.
 */
package com.fenbenix.muhammad.aasman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Signs in with Facebook, stores the user in UserDatabase and opens Home.
 */
public class Signin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Comes before registerCallback, which reads the helper's callback manager.
        Facebook.initialize(this, this);

        LoginManager.getInstance().registerCallback(Facebook.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                // The row gets only a name and a photo URL, with no image bytes, so
                // DbBitmapUtility.getImage later returns null for this user.
                User user = new User();
                user.setUserName(profile.getName());
                user.setUserPhotoUrl(profile.getProfilePictureUri(200, 200).toString());
                // Each successful login adds a new row rather than updating one, which is why
                // other screens take the last row as the current user.
                new UserDatabase(Signin.this).addContact(user);
                startActivity(new Intent(Signin.this, Home.class));
                // finish takes sign-in off the back stack, so Back from Home does not return here.
                finish();
            }

            @Override
            public void onCancel() {
                Toast.makeText(Signin.this, R.string.sign_in_cancelled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(Signin.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Facebook.login(Signin.this, "public_profile");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK delivers the login result as an activity result, so without this forwarding the
        // callback above would not run.
        Facebook.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
