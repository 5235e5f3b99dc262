/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook;

import android.net.Uri;

/**
 * The signed-in user's profile, set when a sign-in result comes back.
 */
public class Profile {

    /**
     * Held in memory only, whereas the SDK persists its current profile.
     */
    private static Profile currentProfile;
    private final String name;
    private final Uri picture;

    public Profile(String name, Uri picture) {
        this.name = name;
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }

    // The stand-in keeps the one picture that came back, whatever size is asked.
    public Uri getProfilePictureUri(int width, int height) {
        return picture;
    }
}
