// Stand-in for Twitter Kit's TwitterConfig (Twitter sign-in cannot be had here): the settings handed to Twitter.initialize.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Context context;

    private TwitterConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public TwitterConfig build() {
            return new TwitterConfig(context);
        }
    }
}
