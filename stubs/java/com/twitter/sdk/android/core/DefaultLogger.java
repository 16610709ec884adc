// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** Accepted by {@link TwitterConfig.Builder#logger}; the stand-in logs nothing. */
public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
