/*
 * Passes each TwitterConfig it receives to Twitter.initialize, so the Twitter SDK is set up when a
 * config arrives.
 */
package live.stream.audio.voice.chat.cuddle.app

import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterConfig

import io.reactivex.functions.Consumer

object TwitterConfigInitializer : Consumer<TwitterConfig> {
    override fun accept(twitterConfig: TwitterConfig) {
        Twitter.initialize(twitterConfig)
    }
}
