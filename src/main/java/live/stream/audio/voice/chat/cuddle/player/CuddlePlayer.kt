/*
 * Plays one audio track at a time through a lazily built ExoPlayer, fetching network media through
 * a disk cache. A track's URI becomes a MediaItem. DefaultMediaSourceFactory turns it into a media
 * source, and reads go through DefaultDataSourceFactory, then CacheDataSourceFactory, then the
 * HTTP upstream. currentTrack is shared state: prepare sets it, release clears it, and resume and
 * pause do nothing while it is empty.
 */
package live.stream.audio.voice.chat.cuddle.player

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import java.util.UUID
import javax.inject.Inject

/**
 * repeat and gainAudioFocus are read only when internalPlayer is first built, so changing them
 * later does not affect that player.
 */
class CuddlePlayer @Inject constructor(
        private val context: Context,
        private val cache: Cache,
        var repeat: Boolean = false,
        var gainAudioFocus: Boolean = false) : Player.EventListener {

    /**
     * Random per instance, created on first read and then fixed.
     */
    val id: String by lazy { UUID.randomUUID().toString() }
    /**
     * The new value goes to the player only when it differs from the stored one, so setting 1.0 on
     * a fresh instance does not build the player.
     */
    var volume = 1.0
        set(value) {
            if (field != value) {
                internalPlayer.volume = value.toFloat()
                field = value
            }
        }

    /**
     * Uses the Track.empty() sentinel, compared with ==, to mean no track has been loaded.
     */
    private var currentTrack = Track.empty()

    /**
     * Reading this or the other getters below builds internalPlayer if it does not exist yet.
     */
    val bufferedPosition: Long
        get() = internalPlayer?.bufferedPosition ?: -1

    val duration: Long
        get() = internalPlayer?.duration ?: -1

    val position: Long
        get() = internalPlayer?.currentPosition ?: -1

    val isPaused: Boolean
        get() = !internalPlayer.playWhenReady

    /**
     * IDLE (never prepared, or failed) and ENDED count as not valid, which makes resume and
     * prepare reload the source.
     */
    val isValid: Boolean
        get() = internalPlayer.playbackState == Player.STATE_READY
                || internalPlayer.playbackState == Player.STATE_BUFFERING

    /**
     * Built on first access and registers this instance as its own listener.
     */
    private val internalPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context).setTrackSelector(DefaultTrackSelector()).build().apply {
            this.repeatMode = if (repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            // The boolean lets ExoPlayer request and handle audio focus itself.
            setAudioAttributes(
                    AudioAttributes.Builder()
                            .setContentType(C.CONTENT_TYPE_MUSIC)
                            .setUsage(C.USAGE_MEDIA)
                            .build(), gainAudioFocus
            )
            addListener(this@CuddlePlayer)
        }
    }

    /**
     * Created during construction and passed to the HTTP factory as its transfer listener.
     */
    private val bandwidthMeter: DefaultBandwidthMeter = buildBandwidthMeter()

    private val httpUpstreamFactory: DataSource.Factory by lazy {
        buildHttpUpstreamFactory(context, bandwidthMeter)
    }

    private val dataSourceFactory: DataSource.Factory by lazy {
        // The null write sink leaves the cache read-only. FLAG_IGNORE_CACHE_ON_ERROR falls back to
        // upstream when a cache read fails.
        DefaultDataSourceFactory(context, CacheDataSourceFactory(cache, httpUpstreamFactory, FileDataSourceFactory(),
                null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null))
    }

    private val mediaSourceFactory: DefaultMediaSourceFactory by lazy {
        DefaultMediaSourceFactory(dataSourceFactory)
    }

    private fun playInternal() {
        internalPlayer.playWhenReady = true
    }

    private fun pauseInternal() {
        internalPlayer.playWhenReady = false
    }

    fun prepare(track: Track, position: Long = 0, autoPlay: Boolean = true) {

        // The same track in READY or BUFFERING state is only seeked, not reloaded. Only this path
        // uses position.
        if (track == currentTrack && isValid) {
            if (autoPlay) playInternal()
            internalPlayer.seekTo(position)
            return
        }

        val mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(track.uri))
        if (mediaSource != null) {
                    // Resets position and state, so the new track starts from 0 even when
                    // prepare(t, 5000) was called.
                    internalPlayer.prepare(mediaSource, true, true)
                    currentTrack = track
                    if (autoPlay) playInternal()
            }
    }

    /**
     * Removing the listener first stops this instance from receiving callbacks from release.
     * Anything release throws is discarded.
     */
    fun release() {
        internalPlayer.removeListener(this)
        currentTrack = Track.empty()
        try {
            internalPlayer.release()
        } catch (e: Throwable) {
        }

    }
    fun resume() {
        val track = currentTrack
        // With no track this does nothing. An ENDED or failed player is reloaded from position 0.
        if (track != Track.empty()) {
            if (isValid) {
                if (isPaused) {
                    playInternal()
                }
            } else {
                prepare(track, 0, true)
            }
        }
    }

    fun pause() {
        // Does nothing when no track is loaded or playback is already paused.
        if (currentTrack != Track.empty() && !isPaused) {
            pauseInternal()
        }
    }

    fun seekTo(position: Long) {
        internalPlayer.seekTo(position)
    }

    /**
     * External listeners attach directly to the internal player and build it if needed.
     */
    fun addListener(eventListener: Player.EventListener) {
        internalPlayer?.addListener(eventListener)
    }
    fun removeListener(eventListener: Player.EventListener) {
        internalPlayer?.removeListener(eventListener)
    }
}
