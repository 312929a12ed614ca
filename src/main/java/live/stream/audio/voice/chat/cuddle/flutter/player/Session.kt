/*
 * Wraps one CuddlePlayer for Flutter. Commands from PlatformPlayer are forwarded to the player,
 * and player callbacks are turned into maps pushed through an EventChannel named after the player
 * id. The channel's stream handler passes the listener's sink to eventSink on listen and clears it
 * on cancel. release detaches the listener, frees the player and unregisters the handler.
 */
package live.stream.audio.voice.chat.cuddle.flutter.player

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import live.stream.audio.voice.chat.cuddle.player.CuddlePlayer
import live.stream.audio.voice.chat.cuddle.player.Track
import timber.log.Timber

class Session constructor(
  private val player: CuddlePlayer,
  private val messenger: BinaryMessenger
) : Player.EventListener {
  /**
   * Sent to Flutter by ordinal (IDLE 0, BUFFERING 1, PLAYING 2, PAUSED 3, ENDED 4), so reordering
   * the constants changes the values the receiver sees.
   */
  enum class PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    ENDED;

    companion object {
      fun valueOf(
        playWhenReady: Boolean,
        playbackState: Int
      ): PlayerState {
        // Only the ready state depends on playWhenReady: ready with playWhenReady false gives
        // PAUSED. Any unlisted code falls back the same way.
        return when (playbackState) {
          Player.STATE_BUFFERING -> BUFFERING
          Player.STATE_READY -> if (playWhenReady) PLAYING else PAUSED
          Player.STATE_ENDED -> ENDED
          Player.STATE_IDLE -> IDLE
          else -> if (playWhenReady) PLAYING else PAUSED
        }
      }
    }
  }

  /**
   * The channel name includes player.id, so each session listens on its own channel.
   */
  private val eventChannelDelegate: Lazy<EventChannel> = lazy {
    val eventChannel = EventChannel(
      getMessenger(),
      "cuddle/channel/event/platform_player/${getPlayer().id}"
    )
    eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
      override fun onListen(
        arguments: Any?,
        events: EventChannel.EventSink?
      ) {
        if (events != null) {
          setDelegate(events);
        }
      }

      override fun onCancel(arguments: Any?) {
        setDelegate(null);
      }

    })
    eventChannel
  }
  private val eventChannel: EventChannel get() = eventChannelDelegate.value

  init {
    // Reading the value forces creation, so the stream handler is registered as soon as the
    // session exists rather than on first release.
    eventChannel
    Timber.d("eventChannel: (cuddle/channel/event/platform_player/${player.id})")
  }

  private var eventSink: EventBuffer = EventBuffer()

  init {
    // Placed after eventSink's initializer, since Kotlin runs initializers in order, so the field
    // is set before the player can call back into this listener.
    player.addListener(this)
  }

  val bufferedPosition: Long
    get() = player.bufferedPosition
  val duration: Long
    get() = player.duration
  val position: Long
    get() = player.position

  private fun convertState(
    playWhenReady: Boolean,
    playbackState: Int
  ): PlayerState {
    return PlayerState.valueOf(playWhenReady, playbackState)
  }

  override fun onPlayerStateChanged(
    playWhenReady: Boolean,
    playbackState: Int
  ) {
    val state = convertState(playWhenReady, playbackState)
    Timber.d("onPlayerStateChanged $state playWhenReady:$playWhenReady playbackState:$playbackState")
    sendStateChanged(state)
  }

  override fun onPlayerError(error: ExoPlaybackException) {
    // Errors go to the sink as error events carrying the exception's text, not as a state map.
    eventSink.error("PlayerError", "player had error $error", null)
  }

  private fun sendStateChanged(state: PlayerState) {
    val map: MutableMap<String, Any> = HashMap()
    map["event"] = "state"
    map["state"] = state.ordinal
    // Each state event also carries the duration, read at the moment it is sent.
    map["duration"] = (player.duration)
    eventSink.success(map)
  }

  fun getPlayer(): CuddlePlayer {
    return this.player
  }

  fun getMessenger(): BinaryMessenger {
    return this.messenger;
  }

  val playerId: String get() = player.id
  private var isReady: Boolean = false


  fun prepare(track: Track, autoPlay: Boolean) {
    isReady = false
    player.prepare(track, autoPlay = autoPlay)
  }

  fun resume() {
    player.resume()
  }

  fun pause() {
    player.pause()
  }

  fun seekTo(position: Long) {
    // Clamps to the duration: a request for 90000 with a duration of 60000 seeks to 60000.
    player.seekTo(position.coerceAtMost(player.duration))
  }

  fun release() {
    // The listener is removed before release so that state changes during release are not
    // forwarded. The handler is then cleared so the channel stops serving listens.
    player.removeListener(this)
    player.release()
    eventChannel.setStreamHandler(null)
  }

  fun setVolume(volume: Double) {
    player.volume = volume
  }

  /**
   * onCancel passes null here to detach the current sink.
   */
  fun setDelegate(sink: EventChannel.EventSink?) {
    this.eventSink.setSink(sink)
  }

}
