// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/** Account requests for a session; with no service behind it, a request waits until a test answers it. */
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

        /**
         * One static slot for all calls: each enqueue overwrites the last, where real calls each
         * answer their own callback.
         */
        private static Callback<?> lastCallback;

        /** Keeps the callback: the stand-in has no account service to ask, so nothing answers it by itself. */
        public void enqueue(Callback<T> callback) {
            lastCallback = callback;
        }

        /** The callback the last enqueue kept, so a test can hand it an account or a failure. */
        public static Callback<?> lastCallback() {
            return lastCallback;
        }
    }
}
