/*
 * Runs one call dialog from the FirestoreVideoCall in its arguments. onViewCreated binds the call
 * to VideoCallViewModel, then starts the optional looping preview video, a countdown and a
 * Firestore listener. The dialog ends in one of three ways: the listener (status 5 opens the video
 * chat, a vanished call shows the reject or cancel tip), the countdown (the server is told of the
 * timeout, then a tip), or the buttons. onDestroyView releases the listener, timer and player;
 * onDismiss may resume matching and then calls dissMissCallback.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videocall

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.firestore.ListenerRegistration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.ContinueMatchEvent
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.databinding.FragmentVideoCallBinding
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.ui.VideoCallViewModel
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsType
import timber.log.Timber

/**
 * The incoming or outgoing call: the other side's picture, name and video, a countdown ring, and
 * accept (called side only) and hang-up. The call document decides what happens next: accepted
 * (status 5) opens the video chat, gone means the other side hung up.
 */
class VideoCallFragment : BaseDialogFragment() {

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var liveManager: LiveManager

    @Inject
    lateinit var firestoreHelper: FirestoreHelper

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @Inject
    lateinit var analyticsReporter: AnalyticsReporter

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var accountStore: AccountStore

    @Inject
    lateinit var remoteConfig: RemoteConfig

    /** Told when the dialog goes, however it goes. */
    var dissMissCallback: () -> Unit = {}

    val videoCall: FirestoreVideoCall by lazy {
        // The non-null cast throws if the argument is missing, so the fragment must be built
        // through newInstance.
        arguments?.getSerializable(ARG_VIDEO_CALL) as FirestoreVideoCall
    }

    val source: String by lazy { arguments?.getString(ARG_SOURCE) ?: "" }

    /** This side started the call; otherwise it is being called. */
    val isCalling: Boolean get() = videoCall.myStatus == 2

    /**
     * Built directly rather than through a ViewModelProvider, so it lives and dies with this
     * fragment instance.
     */
    private val viewModel = VideoCallViewModel()
    private var binding: FragmentVideoCallBinding? = null
    private var callListener: ListenerRegistration? = null
    private var countDownDisposable: Disposable? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Set once status 5 is seen; it suppresses the hang-up tip in the listener and the
     * ContinueMatchEvent in onDismiss.
     */
    private var accepted = false
    /** The document has shown this call; before that, an empty document means nothing. */
    private var seenCall = false

    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int = R.layout.fragment_video_call

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomAdsDialog)
        // Not cancelable, so back presses and outside taps do nothing; only the buttons, the
        // listener and the timeout close it.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the view is not data-bound, the method stops here, with no video, countdown or
        // listener started.
        val binding = DataBindingUtil.bind<FragmentVideoCallBinding>(view) ?: return
        this.binding = binding
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        viewModel.call.value = videoCall
        viewModel.status.value = getString(if (isCalling) R.string.video_call_calling else R.string.video_call_incoming)
        binding.hangupIcon.setImageResource(R.drawable.ic_video_block)
        binding.statusIcon.setImageResource(R.drawable.ic_vivi_follow)
        // The accept icon is wired on both sides; accept returns early for the caller.
        binding.statusIcon.setOnClickListener { accept() }
        binding.hangupIcon.setOnClickListener { hangUp() }
        binding.executePendingBindings()
        analyticsReporter.logEventWithDetail("vivi_video_call_imp", source, videoCall.opUid.toString())

        val videoUrl = videoCall.opVideoUrl
        if (!TextUtils.isEmpty(videoUrl)) {
            // isEmpty returned false, so the url is non-null here.
            playVideo(videoUrl!!)
        }
        startCountDown()
        listenForCall()
    }

    private fun listenForCall() {
        // Each callback carries the current call or null. A matching vid marks the call as seen;
        // status 5 hands over to the video chat, and any other status refreshes the view.
        callListener = firestoreHelper.listenForVideoCalls { call ->
            if (call != null && call.vid == videoCall.vid) {
                seenCall = true
                if (call.status == 5) {
                    accepted = true
                    Navigator.openVideoChat(call.vid, call, source)
                    dismissAllowingStateLoss()
                } else {
                    viewModel.call.value = call
                }
            } else if (seenCall && !accepted) {
                // the call left the document: the other side hung up (or it was replaced)
                showTipAndDismiss(if (isCalling) TipsType.TIPS_REJECT else TipsType.TIPS_CANCEL)
            }
        }
    }

    private fun startCountDown() {
        // Timeout in seconds from remote config, default 30; zero or a negative value falls back
        // to 30.
        val seconds = remoteConfig.getLong("video_call_timeout", 30).toInt().let { if (it > 0) it else 30 }
        binding?.progressBar?.max = seconds
        // interval(0, 1 s) emits 0 at once, so the bar starts full. With 30 seconds it shows 30,
        // 29 and so on, reaching 0 on the 31st tick, about 30 s in, where timeOut runs.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { seconds - it }
            .subscribe {
                binding?.progressBar?.progress = it.toInt()
                if (it <= 0) {
                    // Disposed first so that no further tick can call timeOut again.
                    countDownDisposable?.dispose()
                    timeOut()
                }
            }
    }

    /** The called side takes the call; the call document then turns to status 5. */
    fun accept() {
        // The caller cannot accept its own invite.
        if (isCalling) return
        liveDataManager.acceptVideoChat()
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({ handleResult(it) }, { ToastUtil.show(it.toString()) })
    }

    /** Hang up: the called side rejects, the calling side cancels. */
    fun hangUp() {
        // Success and error both close the dialog, without a tip.
        val request = if (isCalling) liveDataManager.cancelInvite() else liveDataManager.rejectVideoChat()
        request.compose(SchedulerProvider.observerIOMain())
            .subscribe({ dismissAllowingStateLoss() }, { dismissAllowingStateLoss() })
    }

    private fun timeOut() {
        // A null vid is sent as the empty string; the timeout tip shows whatever the server
        // answers.
        liveDataManager.videoChatTimeOut(videoCall.vid ?: "")
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({ showTipAndDismiss(TipsType.TIPS_TIME_OUT) }, { showTipAndDismiss(TipsType.TIPS_TIME_OUT) })
    }

    private fun handleResult(result: Result<*>) {
        val tip = when (result.code) {
            // 0 and 205 show nothing; the dialog stays until the listener sees status 5 or the
            // countdown ends.
            0, 205 -> null
            1003 -> TipsDialogFragment.newInstance(TipsType.TIPS_BLOCK.name)
            2020 -> TipsDialogFragment.newInstance(TipsType.TIPS_USER_NOT_AVAILABLE.name, videoCall.opName ?: "this user")
            else -> {
                // Any other code toasts the server message and keeps the dialog open.
                ToastUtil.show(result.msg)
                null
            }
        }
        tip?.apply {
            // Closing the tip closes the call dialog too.
            setOnOkClickCallback { this@VideoCallFragment.dismissAllowingStateLoss() }
            show(this@VideoCallFragment.requireFragmentManager(), "TipsDialogFragment")
        }
    }

    private fun showTipAndDismiss(type: TipsType) {
        // A callback that arrives after the fragment has left its manager does nothing.
        if (!isAdded) return
        // The manager is taken before dismissing, since requireFragmentManager throws once the
        // fragment is detached.
        val manager = requireFragmentManager()
        val tip = TipsDialogFragment.newInstance(type.name)
        dismissAllowingStateLoss()
        tip.show(manager, "TipsDialogFragment")
    }

    private fun playVideo(videoUrl: String) {
        val videoView = binding?.videoView ?: return
        val context = requireContext()
        val player = SimpleExoPlayer.Builder(context).build()
        this.player = player
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "vivi"))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
        videoView.player = player
        videoView.useController = false
        // Muted when mute_call_video is 2, which is also the default; any other value keeps the
        // sound.
        if (remoteConfig.getLong("mute_call_video", 2L) == 2L) {
            player.volume = 0f
        }
        // REPEAT_MODE_ONE together with a source looped 10 times keeps the preview running for the
        // whole call.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.prepare(LoopingMediaSource(mediaSource, 10))
        player.playWhenReady = true
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Set in onStart, after the dialog's window exists, so the call fills the screen.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        // Stopping the timer and listener first keeps late ticks or snapshots from touching a view
        // being torn down.
        countDownDisposable?.dispose()
        callListener?.remove()
        player?.apply {
            stop()
            release()
        }
        player = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        Timber.d("VideoCallFragment dismissed, accepted=%s", accepted)
        // a match call that did not go through lets the matching go on
        if (!accepted && videoCall.type == 2) {
            // Posted only for type 2 calls that were not accepted, before super.onDismiss runs.
            eventBus.post(ContinueMatchEvent(true))
        }
        super.onDismiss(dialog)
        // Runs on every dismissal, after the framework's own handling.
        dissMissCallback.invoke()
    }

    companion object {
        const val ARG_VIDEO_CALL = "videoCall"
        const val ARG_SOURCE = "source"

        /**
         * The call goes in as a Serializable and source as a string, under the keys the lazy
         * properties read.
         */
        fun newInstance(videoCall: FirestoreVideoCall, source: String): VideoCallFragment {
            return VideoCallFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_VIDEO_CALL, videoCall)
                    putString(ARG_SOURCE, source)
                }
            }
        }
    }
}
