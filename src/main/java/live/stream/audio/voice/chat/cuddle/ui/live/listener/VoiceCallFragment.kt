/*
 * Shows a listener's outgoing voice call to a room's host and keeps one CallContent as the current
 * call state, with actions coded as in the comment above the class. startCallRequest sends a
 * request, loops a tone and arms an expiry timer. Remote MessageEvents and RTC role changes come
 * in through eventHandler and move the state to accepted, rejected or hung up, while handUpCall
 * ends the call locally. Every change goes through updateStatus, which reports to
 * mCallStatusCallback, stops the duration timer unless the call is connected and redraws the panel
 * only while it is visible. Each state change also stores a MessageEvent in LiveState under the
 * room id plus "_callContent".
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import timber.log.Timber
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.CallContent
import fm.castbox.live.model.event.rtc.RoleChangedEvent
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.handler.EventHandler
import io.agora.rtc.Constants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.util.AudioUtils
import live.stream.audio.voice.chat.cuddle.util.TimeUtils
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

// Call actions: 1 = request, 2 = accepted, 3 = rejected, 4 = cancelled / hung up
class VoiceCallFragment : BaseFragment(), View.OnClickListener {

    @Inject
    lateinit var mPreferencesManager: PreferencesManager

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    @Inject
    lateinit var mLiveManager: LiveManager

    @Inject
    lateinit var mClickUtil: ClickThrottle

    @Inject
    lateinit var mEventLogger: AnalyticsReporter
    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    /**
     * Read from the "room" argument in onCreate, so the fragment must be created with that
     * Parcelable; its id keys LiveState entries and its userInfo is the call's peer.
     */
    private lateinit var mRoom: Room

    /**
     * Public so the state can be set before the view exists. onViewCreated and onHiddenChanged
     * check isInitialized and start a new request when it is unset or the last call ended (action
     * 3 or 4).
     */
    lateinit var mCallContent: CallContent

    /**
     * Receives the call content and connect start time on every updateStatus and on every duration
     * tick while connected.
     */
    var mCallStatusCallback: CallStatusCallback? = null

    /**
     * Ticks once a second only while the call is connected; updateStatus disposes it whenever the
     * action is not 2.
     */
    private var mConnectingTimer: Disposable? = null
    /**
     * Single pending expiry check for the latest request; a new request disposes the previous one
     * first.
     */
    private var mRequestTimer: Disposable? = null
    private var mMediaPlayer: MediaPlayer? = null


    /**
     * Set at construction and reset when the call is accepted, so before acceptance the callback
     * receives the fragment's creation time.
     */
    private var mStartConnectTime = System.currentTimeMillis()

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so remote events are handled
     * only while the view exists.
     */
    private val eventHandler = EventHandler(object : EventDispatcher() {

        override fun handleIMEvent(event: IMEvent): Boolean {
            Timber.d("handleIMEvent:$event")
            if (event is MessageEvent<*>) {
                if (event.content is CallContent) {
                    // The incoming event is stored under the same key that local changes use, so
                    // the latest call message, local or remote, stays available there.
                    LiveState.putExtra(mRoom.id + "_callContent", event)
                    handleCallContent(event.content as CallContent)
                }
            }
            // Returns true for every IM event, including those it ignores.
            return true
        }

        override fun handleRTCEvent(event: RTCEvent): Boolean {
            Timber.d("handleRTCEvent:$event")
            when (event) {
                is RoleChangedEvent -> handleRoleChangedEvent(event)
            }
            return true
        }

    })

    companion object {

    }

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }


    override fun layoutResId(): Int {

        return R.layout.fragment_bottom_live_voice_call
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! throw if the "room" argument is missing.
        mRoom = arguments!!.getParcelable<Room>("room")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenUtil.setStatusBarTheme(activity!!, false)
        view.findViewById<TextView>(R.id.name).text = mRoom.userInfo.name
        glideLoadCoverUtils.loadCoverWithDefault(
            context!!,
            mRoom.userInfo.portraitUrl ?: "",
            R.drawable.ic_account_pic_default,
            view.findViewById(R.id.icon)
        )
        // The mute flag kept in LiveState is applied to the engine again, so a recreated panel
        // matches the current audio state; when no flag is stored, the engine is left alone and
        // the button shows unmuted.
        val isMute = LiveState.getExtra("rtc_is_mute") as Boolean?
        isMute?.let {
            mLiveManager.setMuted(it)
        }
        view.findViewById<TextView>(R.id.mute).isSelected = isMute ?: false
        view.findViewById<TextView>(R.id.speaker).isSelected =
            AudioUtils.isSpeakerphoneOn(context!!)
        view.findViewById<ImageView>(R.id.hide).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mute).setOnClickListener(this)
        view.findViewById<TextView>(R.id.handUp).setOnClickListener(this)
        view.findViewById<TextView>(R.id.speaker).setOnClickListener(this)

        // Must come before startCallRequest so that an accept or reject arriving right after the
        // request is not missed.
        mLiveManager.registerHandler(eventHandler)

        if (!this::mCallContent.isInitialized || mCallContent.action == 3 || mCallContent.action == 4) {
            startCallRequest()
        }

    }

    override fun onResume() {
        super.onResume()
        // onViewCreated passes false for the status bar theme; here the dark-theme preference is
        // applied, but only when the fragment is the visible page.
        if (userVisibleHint) {
            ScreenUtil.setStatusBarTheme(
                activity!!,
                mPreferencesManager.darkTheme!!
            )
        }
        updateStatus()
    }

    /**
     * Showing the panel again restarts the request when no call is pending or connected.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden && activity != null) {
            if (!this::mCallContent.isInitialized || mCallContent.action == 3 || mCallContent.action == 4) {
                startCallRequest()
            }
        }
    }

    override fun onClick(view: View?) {
        // Taps that the throttle rejects are dropped, so rapid double taps cannot send two
        // hang-ups or requests.
        if (!mClickUtil.tryAcquire()) return
        when (view?.id) {
            R.id.hide -> {
                activity?.onBackPressed()
            }

            R.id.mute -> {
                // The previous state is read from LiveState, not from the button, and then
                // inverted. For example, a stored true unmutes and deselects the button.
                val oldMute = (LiveState.getExtra("rtc_is_mute") as Boolean?) ?: false
                mLiveManager.setMuted(!oldMute)
                requireView().findViewById<TextView>(R.id.mute).isSelected = !oldMute
                mCallStatusCallback?.onCallStatusCallback(mCallContent, mStartConnectTime)
            }

            R.id.handUp -> {
                // Assumes mCallContent is initialized, which onViewCreated guarantees. Any other
                // action value makes this button do nothing.
                when (mCallContent.action) {
                    1, 2 -> {
                        // Passing true suppresses the back press and toast in updateStatus,
                        // because this branch unmutes and closes the panel itself.
                        handUpCall(true)
                        mLiveManager.setMuted(false)
                        activity?.onBackPressed()
                    }
                    // After a rejection or hang-up, the same button starts a new request with the
                    // same content copied to action 1.
                    3, 4 -> {
                        startCallRequest()
                    }
                }
            }

            R.id.speaker -> {
                // The engine gets the inverse of the button's current selection, and then the
                // button is flipped to match.
                mLiveManager.setSpeakerphone(!requireView().findViewById<TextView>(R.id.speaker).isSelected)
                requireView().findViewById<TextView>(R.id.speaker).isSelected = requireView().findViewById<TextView>(R.id.speaker).isSelected.not()
            }

        }
    }

    /**
     * Stops only a playing player, then releases it and clears the field, so calling it with no
     * player does nothing.
     */
    private fun releasePlayer() {
        if (mMediaPlayer?.isPlaying == true) {
            mMediaPlayer?.stop()
        }
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    /**
     * Releasing first keeps at most one looping tone. If creation fails or returns null, the
     * null-safe calls skip playback silently.
     */
    private fun playVoice() {
        releasePlayer()
        try {
            mMediaPlayer = MediaPlayer.create(context, R.raw.live_connecting)
        } catch (e: Exception) {
        }
        mMediaPlayer?.isLooping = true
        mMediaPlayer?.start()
    }

    private fun startCallRequest() {
        // Reusing existing content keeps its other fields. The first request instead builds a new
        // one with extra "0", which the accept handler and the expiry filter compare against.
        mCallContent = if (this::mCallContent.isInitialized) {
            mCallContent.copy(action = 1)
        } else {
            CallContent(
                1,
                mRoom.id, extra = 0.toString()
            )
        }
        playVoice()
        LiveState.putExtra(
            mRoom.id + "_callContent",
            MessageEvent(
                MessageDirectional.LOCAL,
                mCallContent,
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )
        )

        // The request goes to the room's host, wrapped as a LiveUserInfo.
        mLiveManager.sendCallContent(
            mCallContent,
            LiveUserInfo(mRoom.userInfo))
        updateStatus()
        // Only the newest request can time out. For example, with expireTime 30000, an accept at
        // 20 s sets action 2, so the filter drops the emission at 30 s.
        mRequestTimer?.dispose()
        // Give up the request if it is still unanswered when it expires
        mRequestTimer = Observable.just(mCallContent.extra)
            .delay(mCallContent.expireTime, TimeUnit.MILLISECONDS)
            .filter { mCallContent.extra == it && mCallContent.action == 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The timeout path hangs up without the normal toast and back press, then shows
                // the busy message instead.
                handUpCall(true)
                updateStatus(true)
                ToastUtil.showResId(R.string.live_voice_call_multi_host_busy)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * isTimeOut matters only in the hang-up branch, where it suppresses the back press and reject
     * toast.
     */
    private fun updateStatus(isTimeOut: Boolean = false) {
        mCallStatusCallback?.onCallStatusCallback(mCallContent, mStartConnectTime)
        if (mCallContent.action != 2) {
            mConnectingTimer?.dispose()
        }
        // The callback and timer cleanup above run even while hidden; only the view work below is
        // skipped.
        if (!isVisible) return

        when (mCallContent.action) {
            1 -> {
                requireView().findViewById<TextView>(R.id.status).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.status).text =
                    resources.getString(R.string.live_voice_call_status_request)
                requireView().findViewById<TextView>(R.id.handUp).text =
                    resources.getString(R.string.live_voice_connect_btn_hangup)
                requireView().findViewById<TextView>(R.id.handUp).isSelected = true
                requireView().findViewById<TextView>(R.id.speaker).isEnabled = false
                requireView().findViewById<TextView>(R.id.mute).isEnabled = false
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.status).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.status).text =
                    resources.getString(R.string.live_voice_call_multi_host_reject)
                requireView().findViewById<TextView>(R.id.handUp).text = resources.getString(R.string.live_voice_connect_btn_start)
                requireView().findViewById<TextView>(R.id.handUp).isSelected = false
                requireView().findViewById<TextView>(R.id.speaker).isEnabled = false
                requireView().findViewById<TextView>(R.id.mute).isEnabled = false
                // A rejection closes the panel right after drawing the restart state.
                activity?.onBackPressed()
            }

            4 -> {
                requireView().findViewById<TextView>(R.id.status).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.handUp).text = resources.getString(R.string.live_voice_connect_btn_start)
                requireView().findViewById<TextView>(R.id.handUp).isSelected = false
                requireView().findViewById<TextView>(R.id.mute).isEnabled = false
                requireView().findViewById<TextView>(R.id.speaker).isEnabled = false
                if (!isTimeOut) {
                    activity?.onBackPressed()
                    ToastUtil.showResId(R.string.live_voice_call_multi_host_reject)
                }
            }

            // Duration is now minus mStartConnectTime. For example, 65 s after acceptance it
            // formats 65000 ms.
            2 -> {
                requireView().findViewById<TextView>(R.id.status).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.status)?.text =
                    TimeUtils.formatDurationStrict(System.currentTimeMillis() - mStartConnectTime)
                requireView().findViewById<TextView>(R.id.handUp).text = resources.getString(R.string.live_voice_connect_btn_hangup)
                requireView().findViewById<TextView>(R.id.handUp).isSelected = true
                requireView().findViewById<TextView>(R.id.speaker).isEnabled = true
                requireView().findViewById<TextView>(R.id.speaker).isSelected = AudioUtils.isSpeakerphoneOn(context!!)
                requireView().findViewById<TextView>(R.id.mute).isEnabled = true
            }

            else -> {
                requireView().findViewById<TextView>(R.id.status).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.handUp).text = resources.getString(R.string.live_voice_connect_btn_start)
                requireView().findViewById<TextView>(R.id.handUp).isSelected = false
                requireView().findViewById<TextView>(R.id.speaker).isEnabled = false
                requireView().findViewById<TextView>(R.id.mute).isEnabled = false
            }
        }
    }

    /**
     * Does nothing when the call is already at action 4, so repeated hang-ups from the button,
     * timeout, remote message or role change send only one end message.
     */
    private fun handUpCall(isTimeOut: Boolean = false) {
        releasePlayer()

        if (mCallContent.action != 4) {
            mCallContent = mCallContent.copy(action = 4)
            // The engine call is ended before the hang-up message is sent to the host and recorded
            // in LiveState.
            mLiveManager.endCall()
            mLiveManager.sendCallContent(mCallContent, LiveUserInfo(mRoom.userInfo))
            LiveState.putExtra(
                mRoom.id + "_callContent",
                MessageEvent(
                    MessageDirectional.LOCAL,
                    mCallContent,
                    System.currentTimeMillis(),
                    System.currentTimeMillis()
                )
            )
            updateStatus(isTimeOut)
        }
    }


    /**
     * Handles only actions 2, 3 and 4 from remote messages; any other action, such as a request,
     * is ignored.
     */
    private fun handleCallContent(callContent: CallContent) {
        when (callContent.action) {
            // The remote rejection replaces the local state before the redraw, so updateStatus
            // draws the reject branch and closes the panel.
            3 -> {
                mCallContent = callContent
                updateStatus()
                releasePlayer()
                ToastUtil.showResId(R.string.live_voice_call_multi_host_reject)

            }
            // A remote hang-up takes the same path as a local one, so the end message is sent back
            // unless the call had already ended.
            4 -> {
                handUpCall(isTimeOut = false)
            }
            2 -> {
                // An accept counts only while our request is still pending and its extra matches;
                // late or duplicate accepts change nothing.
                if (mCallContent.action == 1 && mCallContent.extra == callContent.extra) {
                    releasePlayer()
                    mCallContent = callContent
                    mLiveManager.onConnected()
                    // The clock starts at acceptance, not at the request, so the shown duration
                    // excludes ringing time.
                    mStartConnectTime = System.currentTimeMillis()
                    updateStatus()
                    // Refresh the call duration every second while connected
                    mConnectingTimer = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (mCallContent.action == 2) {
                                view?.findViewById<TextView>(R.id.status)?.text =
                                    TimeUtils.formatDurationStrict(System.currentTimeMillis() - mStartConnectTime)
                                mCallStatusCallback?.onCallStatusCallback(
                                    mCallContent,
                                    mStartConnectTime
                                )
                            }
                        }, {
                            it.printStackTrace()
                        })

                    // Logged once per install; the preference flag is set after both events are
                    // sent, and null counts as not yet logged.
                    if (mPreferencesManager.isUserFirstCallIn != true) {
                        mEventLogger.logEventWithDetail("first_call_in", "", mRoom.id)
                        adjustEventLogger.trackEvent("YOUR_ADJUST_EVENT_TOKEN")
                        mPreferencesManager.isUserFirstCallIn = true
                    }

                }
            }
        }
    }

    /**
     * Assumes mCallContent is initialized. This path leaves mStartConnectTime unchanged and starts
     * no duration timer.
     */
    private fun handleRoleChangedEvent(event: RoleChangedEvent) {
        // Becoming a broadcaster means connected; an unchanged role or any other new role means
        // the call ended. The early returns skip repeated events.
        if (event.oldRole == event.newRole || event.newRole != Constants.CLIENT_ROLE_BROADCASTER) {
            if (mCallContent.action == 4) {
                return
            }
            mCallContent = mCallContent.copy(action = 4)
        } else {
            if (mCallContent.action == 2) {
                return
            }
            mCallContent = mCallContent.copy(action = 2)
        }
        // The tone stops in both outcomes.
        releasePlayer()
        if (mCallContent.action == 4) {
            mConnectingTimer?.dispose()
        }
        updateStatus()
    }

    override fun onDestroyView() {
        // The handler, the timers and the tone go with the panel; onViewCreated registers the
        // handler again.
        mLiveManager.unregisterHandler(eventHandler)
        mRequestTimer?.dispose()
        mConnectingTimer?.dispose()
        releasePlayer()
        super.onDestroyView()
    }

    /**
     * Implemented by the host of this panel to mirror call state outside it, for example in a
     * minimized call indicator.
     */
    interface CallStatusCallback {
        fun onCallStatusCallback(callContent: CallContent, startConnectTime: Long)
    }

}

// CallContent keeps its fields private behind getters; these read them by the getters (the expiry
// getter lifts values under 10 s to 30 s).
private val CallContent.action: Int get() = getAction()
private val CallContent.extra: String get() = getExtra()
/**
 * Used as the millisecond delay of the request expiry timer.
 */
private val CallContent.expireTime: Long get() = getExpireTime()
