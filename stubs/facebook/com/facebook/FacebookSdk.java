/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        // The stand-in has nothing to set up.
    }
}
