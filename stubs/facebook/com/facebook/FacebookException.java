/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
