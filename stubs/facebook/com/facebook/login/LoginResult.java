/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook.login;

/**
 * A sign-in that came back with RESULT_OK; the profile it carried is Profile's current one.
 */
public class LoginResult {
}
