// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** What a successful {@link Callback} receives. */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
