// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** The app's consumer key and secret; the stand-in sends them nowhere. */
public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
