/*
 * Runs one paid 1:1 video chat from view creation to exit. onCreate must read the room and the
 * call from the arguments before onViewCreated uses them. onViewCreated joins the RTC channel,
 * binds both video surfaces, watches the coin balance and the Firestore call document, and starts
 * two main-thread timers: a 60 s one that charges and a 1 s one that drives the low-balance
 * countdown. The timers and most requests sit in one CompositeDisposable. leave() clears it, drops
 * the Firestore listener and leaves the channel. The ended flag lets hang-up, the other side
 * leaving and view teardown run that exit only once between them.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videochat

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.firestore.ListenerRegistration
import fm.castbox.live.model.data.info.JoinVideoChatRequest
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.rtc.UserJoinedEvent
import fm.castbox.live.model.event.rtc.UserOfflineEvent
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.handler.EventHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.factory.TimeHelper
import live.stream.audio.voice.chat.cuddle.ui.live.BackFragment
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsType
import timber.log.Timber

/**
 * The 1:1 video chat room: both cameras, the other side's name and price, follow, report, the
 * room's text messages and hang-up. Each minute of the chat is charged; while the balance cannot
 * pay the next minute a countdown shows, tapping it offers coins (MoneyNotEnoughFragment), and
 * when it runs out the chat ends. The other side hanging up ends it too.
 */
class VideoChatFragment : BackFragment() {

    /**
     * This and the other lateinit fields must be set before onViewCreated runs; reading one that
     * is unset throws UninitializedPropertyAccessException.
     */
    lateinit var mRootStore: AccountStore
    lateinit var mMsgAdapter: MsgAdapter
    lateinit var mPreferencesManager: PreferencesManager
    lateinit var mLiveDataManager: LiveDataManager
    lateinit var mLiveManager: LiveManager
    /**
     * Only logged when the chat starts.
     */
    @JvmField
    var mDebug: Boolean = false
    lateinit var timeHelper: TimeHelper
    lateinit var svgaHelper: SvgaHelper
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    lateinit var firestoreHelper: FirestoreHelper
    lateinit var mClickUtil: ClickThrottle
    lateinit var mPaymentHelper: PaymentHelper
    lateinit var adjustEventLogger: AdjustEventLogger

    /**
     * Set once in onCreate and read by every later step.
     */
    lateinit var room: Room
    lateinit var videoCall: FirestoreVideoCall
    var source: String = ""

    /**
     * Holds the timers and the request subscriptions; clear() in leave stops them all but leaves
     * the container usable.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept so leave can remove the Firestore listener; null once removed.
     */
    private var callListener: ListenerRegistration? = null
    /**
     * Set when the view is created and used only to log how long the chat lasted.
     */
    private var startTime = 0L
    /**
     * Set by leave. Once true, endChat and onOtherSideLeft return at once and onDestroyView skips
     * leave.
     */
    private var ended = false
    /**
     * Seconds left on the low-balance countdown, or -1 when no countdown is running; tick does
     * nothing while it is negative.
     */
    private var lowBalanceSeconds = -1
    /**
     * The last value passed to muteVideo, flipped by the lock button.
     */
    private var videoMuted = false
    /** The document has shown this chat going on; before that, an empty document means nothing. */
    private var seenCall = false

    /**
     * Receives the engine's events while it is registered, from joinChat until onDestroyView; both
     * callbacks return true.
     */
    private val eventHandler = EventHandler(object : EventDispatcher() {
        override fun handleIMEvent(event: IMEvent): Boolean {
            if (event is MessageEvent<*>) {
                @Suppress("UNCHECKED_CAST")
                mMsgAdapter.addData(event as MessageEvent<out MessageContent>)
                // Keeps the newest message in view by scrolling to the last adapter position.
                view?.findViewById<RecyclerView>(R.id.chatList)?.scrollToPosition(mMsgAdapter.itemCount - 1)
            }
            return true
        }

        // A joining user's uid gets the remote video container. A user going offline is handled as
        // the other side leaving. Other RTC events are ignored.
        override fun handleRTCEvent(event: RTCEvent): Boolean {
            when (event) {
                is UserJoinedEvent -> showRemoteVideo(event.uid)
                is UserOfflineEvent -> onOtherSideLeft()
            }
            return true
        }
    })

    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int = R.layout.fragment_video_chat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! calls throw when the arguments or the "room" parcelable are missing.
        room = arguments!!.getParcelable("room")!!
        // A missing or differently typed "videoCall" fails this cast with an exception; a missing
        // "source" falls back to an empty string.
        videoCall = arguments!!.getSerializable("videoCall") as FirestoreVideoCall
        source = arguments?.getString("source") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTime = timeHelper.currentTimeMillis()
        Timber.d("video chat %s starts (debug=%s)", room.vid, mDebug)
        // initView runs before joinChat so the message adapter has its room before any message
        // event arrives.
        initView(view)
        joinChat(view)
        observeBalance(view)
        listenForCall()
        // The first charge falls due one full minute after the view is created, then every 60 s.
        // Both timers emit on a background scheduler and are moved to the main thread.
        disposables.add(Observable.interval(CHARGE_SECONDS, CHARGE_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { chargeMinute() })
        // Ticks once a second for the whole chat, but tick returns early unless a countdown is
        // active.
        disposables.add(Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick(view) })
    }

    private fun initView(view: View) {
        glideLoadCoverUtils.loadCircleCover(requireContext(), videoCall.opPictureUrl, R.drawable.placeholder_circle, view.findViewById(R.id.ivHead))
        view.findViewById<TextView>(R.id.tvNameAndAge).text = videoCall.opName
        // A missing price shows as 0; toInt keeps only the low 32 bits of the Long.
        view.findViewById<TextView>(R.id.tvPrice).text = getString(R.string.video_chat_price, (videoCall.timePrice ?: 0L).toInt())
        view.findViewById<View>(R.id.ivHangUp).setOnClickListener { confirmHangUp() }
        view.findViewById<View>(R.id.ivReport).setOnClickListener {
            Navigator.openReport(videoCall.opUid.toString(), true)
        }
        view.findViewById<TextView>(R.id.tvFollow).setOnClickListener { follow(it) }
        // Each tap flips videoMuted and sends the new value, so the first tap mutes the local
        // video.
        view.findViewById<ImageView>(R.id.ivLock).setOnClickListener {
            videoMuted = !videoMuted
            mLiveManager.muteVideo(videoMuted)
        }
        view.findViewById<View>(R.id.iv_switch_camera).setOnClickListener {
            // Taps are dropped while the throttle refuses, so quick repeats do not switch the
            // camera several times.
            if (mClickUtil.tryAcquire()) mLiveManager.switchCamera()
        }
        view.findViewById<View>(R.id.input_text_btn).setOnClickListener {
            view.findViewById<View>(R.id.input_layout).setVisibleOrGone(true)
        }
        view.findViewById<View>(R.id.sendMsg).setOnClickListener { sendMessage(view) }
        // gifts in this room go to the other party
        view.findViewById<View>(R.id.gift).setOnClickListener {
            GiftDialogFragment.newInstance(room, UserInfo(videoCall.opUid, name = videoCall.opName, portraitUrl = videoCall.opPictureUrl))
                .show(childFragmentManager, "gift")
        }
        // Hidden until observeBalance starts a countdown; tapping it opens the coin offer again.
        view.findViewById<View>(R.id.rlCountDown).setOnClickListener { showRecharge() }
        view.findViewById<View>(R.id.rlCountDown).setVisibleOrGone(false)

        mMsgAdapter.room = room
        val chatList = view.findViewById<RecyclerView>(R.id.chatList)
        chatList.layoutManager = LinearLayoutManager(context)
        chatList.adapter = mMsgAdapter
    }

    private fun joinChat(view: View) {
        // The handler is registered before joining so events raised by the join reach it.
        mLiveManager.registerHandler(eventHandler)
        mLiveManager.joinVideoChat(JoinVideoChatRequest(room))
        mLiveManager.setupLocalVideo { surface ->
            view.findViewById<FrameLayout>(R.id.local_video_view_container)?.apply {
                removeAllViews()
                addView(surface)
            }
        }
        // Binds the other side's video at once. A later UserJoinedEvent rebinds the container for
        // whichever uid joins, replacing the old surface.
        showRemoteVideo(videoCall.opUid)
        // Reports the room with the call's vid, or an empty string when it has none; the result is
        // only logged.
        disposables.add(mLiveDataManager.videoChatRoomReport(room.vid ?: "", "1")
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({ Timber.d("video room init code=%s", it.code) }, { Timber.d(it, "video room init failed") }))
        // the first video chat of this install is sent to Adjust once
        if (mPreferencesManager.isFirstVideoSuccess != true) {
            adjustEventLogger.trackEvent("VIDEO_CHAT_SUCCESS")
            mPreferencesManager.isFirstVideoSuccess = true
        }
    }

    private fun showRemoteVideo(uid: Int) {
        // If the view is gone by the time the callback runs, nothing is attached.
        mLiveManager.setupRemoteVideo(uid) { surface ->
            view?.findViewById<FrameLayout>(R.id.remote_video_view_container)?.apply {
                removeAllViews()
                addView(surface)
            }
        }
    }

    private fun observeBalance(view: View) {
        disposables.add(mRootStore.observeSessionState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                val balance = state.getState()?.coinBalance ?: return@subscribe
                // A null state or a null balance skips the whole update.
                view.findViewById<TextView>(R.id.tvCoin).text = balance.toString()
                view.findViewById<TextView>(R.id.tvAmount).text = balance.toString()
                // Example: with a price of 30, a balance of 45 hides any countdown. A balance of
                // 20 starts one only if none is running, so later updates that are still below the
                // price leave the running countdown alone.
                if (balance >= (videoCall.timePrice ?: 0L)) {
                    // enough for the next minute again
                    lowBalanceSeconds = -1
                    view.findViewById<View>(R.id.rlCountDown).setVisibleOrGone(false)
                } else if (lowBalanceSeconds < 0) {
                    // The countdown lasts one charge interval, 60 s, and the progress bar's max is
                    // set to match.
                    lowBalanceSeconds = CHARGE_SECONDS.toInt()
                    view.findViewById<CircleNumberProgressBar>(R.id.progress).max = lowBalanceSeconds
                    view.findViewById<View>(R.id.rlCountDown).setVisibleOrGone(true)
                    // The coin offer opens once each time a countdown starts; showRecharge refuses
                    // a second copy.
                    showRecharge()
                }
            }, { Timber.d(it, "balance") }))
    }

    /** Counts down the last paid minute while the balance cannot pay the next one. */
    private fun tick(view: View) {
        if (lowBalanceSeconds < 0) return
        // Example: observeBalance sets it to 60. It reads 59 after the first tick and 0 after the
        // sixtieth, which ends the chat.
        lowBalanceSeconds--
        view.findViewById<CircleNumberProgressBar>(R.id.progress).progress = lowBalanceSeconds
        // endChat sets ended and clears the timers, so no further tick follows.
        if (lowBalanceSeconds <= 0) {
            endChat()
        }
    }

    /** Pays the next minute; the balance is fetched again whatever the answer. */
    private fun chargeMinute() {
        // Sends the chat's vid, or an empty string. A failed request is only logged and the
        // balance is not refreshed.
        disposables.add(mLiveDataManager.videoFeeSpend(room.vid ?: "")
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({
                Timber.d("video fee code=%s", it.code)
                // A refreshed balance reaches observeBalance, which shows or hides the countdown
                // from the new amount.
                refreshBalance()
            }, { Timber.d(it, "video fee") }))
    }

    private fun refreshBalance() {
        // The subscription is not kept in disposables, and both of its results are ignored.
        mRootStore.dispatch(live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe({}, {})
    }

    private fun showRecharge() {
        // Does nothing when isSafe is false or when the dialog, found by its tag, is already
        // showing.
        if (!isSafe() || childFragmentManager.findFragmentByTag(TAG_RECHARGE) != null) return
        MoneyNotEnoughFragment.newInstance().show(childFragmentManager, TAG_RECHARGE)
    }

    private fun follow(followView: View) {
        // Follows the other side with this screen's source. The follow button hides only when the
        // call returns true, and an error is shown as a toast.
        disposables.add(mLiveDataManager.follow(videoCall.opUid, null, source)
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({ followed -> if (followed) followView.setVisibleOrGone(false) }, { ToastUtil.show(it.toString()) }))
    }

    private fun sendMessage(view: View) {
        val input = view.findViewById<TextView>(R.id.input_msg)
        val text = input.text?.toString()?.trim() ?: ""
        // Blank or whitespace-only text is not sent.
        if (TextUtils.isEmpty(text)) return
        mLiveManager.sendTextMessage(text)
        // Cleared only after the text has been handed to sendTextMessage.
        input.text = ""
    }

    private fun listenForCall() {
        // Each update carries one call or null. A call that matches this chat's vid with status 5
        // marks the chat as seen. Anything else ends the chat, but only once it has been seen, so
        // updates that arrive before the chat appears do not close it.
        callListener = firestoreHelper.listenForVideoCalls { call ->
            if (call != null && call.vid == videoCall.vid && call.status == 5) {
                seenCall = true
            } else if (seenCall) {
                // the chat left the document (or changed state): the other side hung up
                onOtherSideLeft()
            }
        }
    }

    private fun onOtherSideLeft() {
        // The RTC offline event and the Firestore listener can both fire. The ended flag lets only
        // the first one act, and nothing runs once isSafe is false.
        if (ended || !isSafe()) return
        // Only leaves locally; unlike endChat, it makes no videoChatEnd request.
        leave()
        val tip = TipsDialogFragment.newInstance(TipsType.TIPS_OFFLINE.name)
        // The activity closes only when the tip's OK button is pressed.
        tip.setOnOkClickCallback { activity?.finish() }
        tip.show(childFragmentManager, "TipsDialogFragment")
    }

    private fun confirmHangUp() {
        // Only the positive button ends the chat; cancel just closes the dialog.
        LoadingDialog.LoadingDialogBuilder(requireContext())
            .content(R.string.video_chat_end_confirm)
            .negativeText(R.string.cancel)
            .positiveText(R.string.ok)
            .onPositive(MaterialDialog.SingleButtonCallback { dialog: MaterialDialog, _: DialogAction ->
                dialog.dismiss()
                endChat()
            })
            .build()
            .show()
    }

    /** Ends the chat on the server, leaves the channel and closes the room. */
    fun endChat() {
        // A second call, or a call after the other side has left, does nothing.
        if (ended) return
        leave()
        // Not added to disposables, which leave has just cleared. The activity finishes whether
        // the server answers with success or with an error.
        mLiveDataManager.videoChatEnd()
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({ activity?.finish() }, { activity?.finish() })
    }

    private fun leave() {
        // Set before anything else, so endChat, onOtherSideLeft and onDestroyView treat the chat
        // as over from this point on.
        ended = true
        Timber.d("video chat %s lasted %s ms", room.vid, timeHelper.currentTimeMillis() - startTime)
        // Stops both timers and any request that is still running.
        disposables.clear()
        callListener?.remove()
        callListener = null
        mLiveManager.leaveVideoChat(room)
    }

    override fun onBackPressed(): Boolean {
        // Back never leaves directly: returning true consumes the press, and the confirm dialog
        // decides.
        confirmHangUp()
        return true
    }

    override fun onDestroyView() {
        // Covers the view going away without a hang-up, so the channel is still left and the
        // timers are still stopped.
        if (!ended) {
            leave()
        }
        // The handler is removed whether or not the chat had already ended.
        mLiveManager.unregisterHandler(eventHandler)
        super.onDestroyView()
    }

    companion object {
        /** One paid minute. */
        const val CHARGE_SECONDS = 60L
        /**
         * The tag used to find a coin offer that is already showing.
         */
        private const val TAG_RECHARGE = "MoneyNotEnoughFragment"
    }
}
