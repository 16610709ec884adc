// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

/** Starts no sign-in: authorize keeps the callback and nothing calls it unless a test does. */
public class TwitterAuthClient {

    private Callback<TwitterSession> pendingCallback;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pendingCallback = callback;
    }

    /**
     * Does nothing; the SDK's method completes the pending sign-in from the returned result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The callback the last authorize kept, so a test can hand it a session or a failure. */
    public Callback<TwitterSession> getPendingCallback() {
        return pendingCallback;
    }
}
