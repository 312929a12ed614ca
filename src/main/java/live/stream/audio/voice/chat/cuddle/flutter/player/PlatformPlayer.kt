/*
 * Bridges a Flutter method channel to native audio players: register binds the channel and routes
 * every call through dispatch, which handles create and dispose itself and forwards other methods
 * to the Session found by the playerId argument. Sessions stay in the players map from create
 * until dispose. register must run before any create call, because new sessions reuse the
 * messenger it stores.
 */
package live.stream.audio.voice.chat.cuddle.flutter.player

import android.content.Context
import android.text.TextUtils
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.player.CuddlePlayer
import live.stream.audio.voice.chat.cuddle.player.Track
import live.stream.audio.voice.chat.cuddle.player.cache.CacheHelper
import timber.log.Timber

class PlatformPlayer @Inject constructor(
  val context: Context,
  val cacheHelper: CacheHelper
) {
  /**
   * Set by register and read by onCreate, so calling create before register makes the lateinit
   * access throw.
   */
  private lateinit var messenger: BinaryMessenger
  /**
   * Live sessions keyed by playerId; create adds an entry and dispose removes it.
   */
  private val players = HashMap<String, Session>()

  private fun onPlayerMethodCall(
    call: MethodCall,
    result: MethodChannel.Result
  ) {
    (call.argument<String>("playerId") ?: "").let { players[it] }?.apply {
      when (call.method) {
        "seekTo" -> {
          onSeekTo(call)
          result.success(null)
        }

        "play" -> {
          resume()
          result.success(null)
        }

        "pause" -> {
          pause()
          result.success(null)
        }

        "setVolume" -> {
          onSetVolume(call)
          result.success(null)
        }

        "position" -> {
          // Replies with the position map itself, so no separate success call follows.
          replyPosition(result)
        }

        else -> result.notImplemented()
      }
    } ?: result.error("UNKNOWN_PLAYER", "No player for id", null)
  }

  private fun onCreate(call: MethodCall): Session {
    // The call argument is unused; every session gets a fresh CuddlePlayer over the shared default
    // cache.
    return Session(CuddlePlayer(context, cacheHelper.defaultCache), messenger)
  }

  private fun Session.onPrepare(call: MethodCall) {
    val uri = call.argument<String?>("uri") ?: ""
    val autoPlay = call.argument<Boolean?>("autoPlay") ?: false
    // An empty or absent uri leaves the player unprepared, but the session is still stored and its
    // id returned.
    if (!TextUtils.isEmpty(uri)) {
      prepare(Track(uri), autoPlay)
    }
  }

  private fun Session.onSeekTo(call: MethodCall) {
    // The codec delivers small integers as Integer, so read any Number
    val position = call.argument<Number>("position")?.toLong() ?: -1L
    // -1 marks an absent position, and then no seek is made.
    if (position != -1L) {
      seekTo(position)
    }
  }

  private fun Session.onSetVolume(call: MethodCall) {
    // A missing volume falls back to full volume, 1.0.
    val volume = call.argument<Double>("volume") ?: 1.0
    setVolume(volume)
  }

  private fun Session.replyPosition(result: MethodChannel.Result) {
    val map = HashMap<String, Any>()
    map["position"] = position
    map["bufferedPosition"] = bufferedPosition
    map["duration"] = duration

    result.success(map)
  }

  fun register(
    messenger: BinaryMessenger,
    channelName: String
  ): MethodChannel {
    this.messenger = messenger
    return MethodChannel(messenger, channelName).also {
      it.setMethodCallHandler { call, result ->
        dispatch(call, result)
      }
    }
  }

  fun dispatch(
    call: MethodCall,
    result: MethodChannel.Result
  ) {
    Timber.d("PlatformPlayer dispatch: ${call.method}")
    when (call.method) {
      "dispose" -> {
        onDispose(call)
        result.success(null)
      }

      "create" -> {
        val session = onCreate(call)
        session.onPrepare(call)
        // The same id also names the session's event channel.
        result.success(mapOf("playerId" to session.playerId))
        players.put(session.playerId, session)
      }

      else -> {
        onPlayerMethodCall(call, result)
      }
    }
  }

  fun onDispose(call: MethodCall) {
    (call.argument<String>("playerId") ?: "").let {
      // remove returns null for an unknown id, so the safe call skips release and a second dispose
      // for the same id does nothing.
      players.remove(it)
    }?.release()
  }
}
