/*
 * Supplies the network pieces CuddlePlayer wires into its data path: a bandwidth meter and an HTTP
 * data source factory that reports transfers to that meter.
 */
package live.stream.audio.voice.chat.cuddle.player

import android.content.Context
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util

fun CuddlePlayer.buildBandwidthMeter(): DefaultBandwidthMeter {
    return DefaultBandwidthMeter()
}

fun CuddlePlayer.buildHttpUpstreamFactory(
        context: Context, transferListener: TransferListener): DefaultHttpDataSourceFactory {
    // Uses 30000 ms connect and read timeouts, and the final true allows redirects between http
    // and https.
    return DefaultHttpDataSourceFactory(
            this.getUserAgent(context),
            transferListener,
            30000,
            30000,
            true)
}

/**
 * Util.getUserAgent combines the given name with the app's version and platform details.
 */
fun CuddlePlayer.getUserAgent(context: Context) = Util.getUserAgent(context, "CastBox")
