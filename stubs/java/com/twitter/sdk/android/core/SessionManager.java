// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

/** Nobody is ever signed in through the stand-in, so there is no active session. */
public class SessionManager {

    public TwitterSession getActiveSession() {
        return null;
    }

    public void clearActiveSession() {
    }
}
