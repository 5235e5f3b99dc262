/*
 * Stand-in for the Facebook SDK (sign-in and sharing), which this build can't use: its required
 * com.android.support:customtabs is not served. Only the members the app calls.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the result that Facebook's screen sends back to the callback registered for its request
 * code: RESULT_OK is a success, RESULT_CANCELED a cancel, any other code an error.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Reads what a successful callback is given from the data that came back.
     */
    public interface ResultReader<RESULT> {
        RESULT read(Intent data);
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    /**
     * The SDK's CallbackManager is an interface offering only onActivityResult. This
     * registerCallback, which takes a reader, exists only in this stub.
     */
    public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
        registrations.put(requestCode, new Registration<>(callback, reader));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null)
            return false;
        registration.deliver(resultCode, data);
        return true;
    }

    private static class Registration<RESULT> {
        private final FacebookCallback<RESULT> callback;
        private final ResultReader<RESULT> reader;

        Registration(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(reader.read(data));
            else if (resultCode == Activity.RESULT_CANCELED)
                callback.onCancel();
            else
                callback.onError(new FacebookException("Facebook answered with result code " + resultCode));
        }
    }
}
