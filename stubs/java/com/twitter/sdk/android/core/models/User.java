// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core.models;

/** The account fields the app reads after verifying credentials. */
public class User {

    public String idStr;
    public String name;
    public String email;
    public String profileImageUrl;
}
