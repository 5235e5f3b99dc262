/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/**
 * A link to share; its values travel to Facebook's share screen as extras.
 */
public class ShareLinkContent {

    private final Bundle parameters;

    private ShareLinkContent(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setContentTitle(String title) {
            parameters.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            parameters.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            parameters.putString("url", url.toString());
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            parameters.putString("image", imageUrl.toString());
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(parameters);
        }
    }
}
