// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** Entry point the app initializes before signing in. */
public class Twitter {

    private Twitter() {
    }

    /** Nothing to set up: the stand-in talks to no service. */
    public static void initialize(TwitterConfig config) {
    }
}
