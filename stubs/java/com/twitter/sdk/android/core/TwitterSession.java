// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** A signed-in user's session; only a test creates one and hands it to a {@link Callback}. */
public class TwitterSession {
}
