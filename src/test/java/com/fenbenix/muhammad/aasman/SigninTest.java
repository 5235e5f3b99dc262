package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SigninTest {

    /**
     * A field initializer, so JUnit's new instance per test gives each test a fresh, set-up
     * activity.
     */
    private Signin signin = Robolectric.buildActivity(Signin.class).setup().get();

    /** Taps the button and answers Facebook's screen with the given result. */
    private void signInAnswered(int resultCode, Intent data) {
        signin.findViewById(R.id.loginButton).performClick();
        Intent facebook = shadowOf(signin).getNextStartedActivity();
        // The result goes back under the request code of the intent the tap started, which is how
        // it reaches the registered sign-in callback.
        shadowOf(signin).receiveResult(facebook, resultCode, data);
    }

    @Test
    public void facebookSignInStoresTheUserAndOpensHome() {
        signInAnswered(Activity.RESULT_OK, new Intent().putExtra("id", "10")
                .putExtra("name", "Ali Khan").putExtra("picture", "http://newsportal.example/images/1.png"));

        // get(0) expects the user just stored to be the first row.
        User user = new UserDatabase(signin).getAllContacts().get(0);
        assertEquals("Ali Khan", user.getUserName());
        assertEquals("http://newsportal.example/images/1.png", user.getUserPhotoUrl());
        assertEquals(Home.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signin.isFinishing());
    }

    @Test
    public void cancelledSignInShowsAToastAndStays() {
        signInAnswered(Activity.RESULT_CANCELED, null);

        assertEquals(signin.getString(R.string.sign_in_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(new UserDatabase(signin).getAllContacts().isEmpty());
        assertNull(shadowOf(signin).getNextStartedActivity());
        assertFalse(signin.isFinishing());
    }
}
