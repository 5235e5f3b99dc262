/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
