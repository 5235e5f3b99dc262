/*
 * Keeps the Facebook SDK objects in static fields shared across the app. initialize must run
 * first: it starts the SDK, creates the CallbackManager that getCallbackManager returns, and
 * builds shareDialog for the given activity. login asks LoginManager for the listed read
 * permissions from whichever activity is passed in.
 */
package com.fenbenix.muhammad.aasman;

import android.app.Activity;
import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class Facebook {

    private static Context context;
    private static Activity activity;
    public static ShareDialog shareDialog;




    public static void initialize(Context context, Activity activity) {
        FacebookSdk.sdkInitialize(context);
        callbackManager= CallbackManager.Factory.create();
        Facebook.context = context;
        Facebook.activity = activity;
        shareDialog = new ShareDialog(activity);



    }

    public static void login(Activity activityObj, String... permissions) {
        LoginManager.getInstance().logInWithReadPermissions(activityObj, Arrays.asList(permissions));
    }



    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    private static CallbackManager callbackManager;


}
