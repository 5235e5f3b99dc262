/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook.share;

/**
 * Unlike the SDK's, this Result has no getPostId.
 */
public interface Sharer {

    /**
     * A share that came back with RESULT_OK.
     */
    final class Result {
    }
}
