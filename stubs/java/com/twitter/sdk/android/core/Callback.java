// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** Receives the outcome of a sign-in or an account request. */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
