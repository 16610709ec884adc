// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** What a failing {@link Callback} receives. */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
