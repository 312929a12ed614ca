/*
 * Android service that hosts the live audio engine: it hands bound clients the injected engine
 * wrapper, logs IM and RTC state changes on the main thread, and handles a notification-removal
 * intent. Injection in onCreate has to come before the state subscription and before any intent or
 * bind is handled, since those paths read the injected fields. Removing the notification leaves
 * the foreground, leaves any joined room, resets media focus to Default and stops the service,
 * after which onDestroy disposes the state subscription.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.config.TrackedValue
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.content.local.LocalMessageContent
import fm.castbox.live.model.event.rtc.base.RTCEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocus
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocusReducer
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

class LiveService : Service() {

    /**
     * Guards stopForeground so it runs only while this flag is set, and the flag is cleared right
     * after.
     */
    private var isForegroundService = false
    private val listener = LiveEventListener()

    /**
     * Lazy, so the compat manager is created on first use, once the service context exists.
     */
    private val notificationManager by lazy {
        NotificationManagerCompat.from(this)
    }

    /**
     * Filled by the application component in onCreate; as a lateinit field, reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var liveEngineWrapper: LiveEngineWrapper

    @Inject
    lateinit var multimediaStore: MultimediaStore

    /**
     * Holds the merged state subscription; once disposed, a CompositeDisposable disposes anything
     * added to it immediately.
     */
    private val disposables = CompositeDisposable()

    private fun observeStates() {
        // The merge interleaves IM and RTC state emissions, and an error from either stream ends
        // the combined subscription.
        disposables.add(Observable.merge(LiveState.observeImState(), LiveState.observeRtcState())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StateChangedConsumer.instance, ErrorLogConsumer.instance))
    }

    private fun disposeSubscriptions() {
        disposables.dispose()
    }

    override fun onCreate() {
        super.onCreate()
        // The !! throws if no component is available.
        ApplicationHolder.getComponent()!!.inject(this)
        observeStates()

        LiveLog.debug("onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent, as the system can send when recreating a sticky service, and any other
        // action fall through to the return.
        intent?.let {
            when (it.action) {
                // Dismissing the notification leaves the room and resets media focus
                "Action.removeNotification" -> {
                    LiveLog.debug("Received remove notification event")
                    if (isForegroundService) {
                        stopForeground(true)
                        isForegroundService = false
                    }

                    // Only with a joined room: leave it, then dispatch an empty local message as a
                    // received event.
                    LiveState.getJoinedRoom()?.let {
                        liveEngineWrapper.leaveRoom(it.room)
                        liveEngineWrapper.dispatchMessageEvent(MessageDirectional.RECEIVE, LocalMessageContent())
                    }

                    // Runs whether or not a room was joined; stopSelf then leads to onDestroy.
                    multimediaStore.dispatchAndSubscribe(MediaFocusReducer.UpdateMediaFocusAction(MediaFocus.Mode.Default))
                    stopSelf()
                }
            }
        }
        // Asks the system to recreate the service if its process is killed.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        disposeSubscriptions()
        LiveLog.debug("onDestroy")
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        LiveLog.debug("onBind")
        // The cast throws ClassCastException unless the wrapper implements IBinder.
        return liveEngineWrapper as IBinder
    }

    /**
     * One shared instance serves the subscription; it logs a fixed message and does not read the
     * tracked value.
     */
    private class StateChangedConsumer : Consumer<TrackedValue<Int>> {

        override fun accept(it: TrackedValue<Int>) = logStateChanged(it)

        private fun logStateChanged(it: TrackedValue<Int>) {
            LiveLog.debug("observeState Changed!")
        }

        companion object {
            val instance = StateChangedConsumer()
        }
    }

    /**
     * Logs the terminal error of the merged state stream as a warning.
     */
    private class ErrorLogConsumer : Consumer<Throwable> {

        override fun accept(it: Throwable) = logError(it)

        private fun logError(it: Throwable) {
            LiveLog.warn(it, "observeImState error!")
        }

        companion object {
            val instance = ErrorLogConsumer()
        }
    }

    /**
     * Both handlers return whatever EventDispatcher returns; only IM events are logged first.
     */
    private class LiveEventListener : EventDispatcher() {

        override fun handleRTCEvent(event: RTCEvent): Boolean {
            return super.handleRTCEvent(event)
        }

        override fun handleIMEvent(event: IMEvent): Boolean {
            LiveLog.debug("handleIMEvent :" + event)
            return super.handleIMEvent(event)
        }
    }

}
