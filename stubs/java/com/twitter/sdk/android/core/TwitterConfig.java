// A stand-in for Twitter Kit, which the package registry does not serve,
// letting the app's code run.
package com.twitter.sdk.android.core;

import android.content.Context;

/** Settings handed to {@link Twitter#initialize}; the stand-in keeps none of them. */
public class TwitterConfig {

    private TwitterConfig() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
