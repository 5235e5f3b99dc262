package com.fenbenix.muhammad.aasman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Turns the profile photo into bytes for UserDatabase and back.
 */
public class DbBitmapUtility {

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the bytes keep every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    // A user signed in with a photo URL has no stored bytes, and so no image.
    public static Bitmap getImage(byte[] image) {
        if (image == null)
            return null;
        // Returns null if the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
