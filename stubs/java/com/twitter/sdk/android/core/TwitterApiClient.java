// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/** Account requests for a session; with no service behind it, each request fails at once. */
public class TwitterApiClient {

    public TwitterApiClient(TwitterSession session) {
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public static class AccountService {

        public PendingCall<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            return new PendingCall<>();
        }
    }

    public static class PendingCall<T> {

        /** Reports failure to the callback right away: the stand-in has no account service to ask. */
        public void enqueue(Callback<T> callback) {
            callback.failure(new TwitterException("Twitter Kit stand-in: no account service"));
        }
    }
}
