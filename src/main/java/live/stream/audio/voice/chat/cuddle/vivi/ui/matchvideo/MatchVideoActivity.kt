/*
 * Runs the waiting screen of a video call match: it pulses a heart, shows both circular avatars,
 * loops a connecting sound and the other side's video, and follows the call state that mRootStore
 * emits. A null call after the first emission ends the wait, either by finishing at once (after
 * the reject button) or through a rejection dialog. Status 5 with type 2 finishes the screen. For
 * calls marked autoAccept, a recharge sheet opens after a configured delay, and a purchase that
 * lifts the coin balance to the call's timePrice accepts the chat. The back button is ignored.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_match_video.*

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.ContinueMatchEvent
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.visibleOrGone
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsType
import io.reactivex.disposables.Disposable

import timber.log.Timber

/**
 * Holds two players: the ExoPlayer for the other side's video and a MediaPlayer for the looping
 * ringtone. finish(), onDestroy() and the status-5 branch all release them.
 */
class MatchVideoActivity : KtBaseActivity() {

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var rxEventBus: EventBus

    @Inject
    lateinit var castBoxEventLogger: AnalyticsReporter

    /**
     * Reads the "video_call" extra and yields null when it is missing or of another type. It is
     * lazy, so the first read keeps its value even after onNewIntent replaces the intent.
     */
    val firestoreVideoCall: FirestoreVideoCall? by lazy {
        intent?.getSerializableExtra("video_call").takeIf { it is FirestoreVideoCall } as? FirestoreVideoCall
    }

    private var countDownDisposable: Disposable? = null

    /**
     * Set by the reject button so that cancelStatus finishes directly instead of showing the
     * rejection dialog.
     */
    var isClickCancel = false

    /**
     * True while the recharge sheet is up; null call emissions are ignored during that time.
     */
    var isShowRecharge = false

    private var player: SimpleExoPlayer? = null

    /**
     * Latest call from the stream, which may be null; onDestroy checks its status.
     */
    private var mVideoCall: FirestoreVideoCall? = null

    /**
     * Delay in seconds from the config key, defaulting to 4; registerLiveBalance multiplies it by
     * 1000, so 4 gives 4000 ms.
     */
    val delayDuration: Long by lazy {
        engine.getLong("products_delay_duration", 4)
    }

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The !! requires the "video_call" extra; without it onCreate throws here.
        analyticsLogger?.logEvent(
                "vivi_private_video_call_waiting_imp", firestoreVideoCall?.source,
                firestoreVideoCall!!.uid.toString(), 0L
        )
        castBoxEventLogger.logEvent("screen", "vivi_screen", "match_searching")
    }

    fun initView() {
        ivReject.setOnClickListener {
            // The flag must be set before the request, because the null call that follows a cancel
            // reaches cancelStatus, and the flag makes that path finish silently.
            isClickCancel = true
            countDownDisposable?.dispose()
            cancleRequest()
        }
        registerLiveBalance()
        registerObservableVideoCall()
        playHeartAnimation()
    }

    /**
     * Finishes only when the server answers code 0; any other code shows the server's message and
     * the screen stays. A transport error shows the error text.
     */
    fun cancleRequest() {
        mLiveDataManager.cancelInvite()
                .compose(bindToLifecycle())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        {
                            if (it.code == 0) {
                                finish()
                            } else {
                                ToastUtil.show(it.msg)
                            }
                        },
                        {
                            ToastUtil.show(it.toString())
                        }
                )
    }

    /**
     * Scales the heart 1.1 → 0.9 → 1.0 on both axes together, every 600 ms, with no end; the
     * animation is not stopped anywhere here.
     */
    fun playHeartAnimation() {
        val scalePropertyX =
                ObjectAnimator.ofFloat(ivHeart, "scaleX", 1.1f, 0.9f, 1.0f).apply {
                    duration = 600
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = DecelerateInterpolator()
                }
        val scalePropertyY =
                ObjectAnimator.ofFloat(ivHeart, "scaleY", 1.1f, 0.9f, 1.0f).apply {
                    duration = 600
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = DecelerateInterpolator()
                }
        val set = AnimatorSet().apply {
            play(scalePropertyX).with(scalePropertyY)
            start()
        }
    }

    /**
     * Lets the stream's first null emission pass without being taken as a cancellation.
     */
    var isFirstLoad = true

    fun registerLiveBalance() {
        val videoCall = firestoreVideoCall
        if (videoCall != null && videoCall.autoAccept) {
            // Posted on the root view and checked against isFinishing/isDestroyed, so a screen
            // that has already closed never opens the sheet.
            clRoot.postDelayed(
                {
                    if (!isFinishing && !isDestroyed) {
                        showMoneyNotEnough(videoCall)
                    }
                }, delayDuration * 1000
            )
        }
    }

    fun registerObservableVideoCall() {
        mRootStore.observeFirebaseBinding()
                .compose(bindToLifecycle())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ videoCallWrapper ->
                    mVideoCall = videoCallWrapper.videoCall
                    // The recharge check runs before the first-load check, so a null that arrives
                    // while the sheet is up does not use up the first-load pass; the next null
                    // still counts as a cancellation.
                    if (videoCallWrapper.videoCall == null) {
                        if (isShowRecharge) {
                            return@subscribe
                        }
                        if (isFirstLoad) {
                            isFirstLoad = false
                            return@subscribe
                        }
                        cancelStatus()
                    }
                    videoCallWrapper.videoCall?.apply {
                        Timber.d("---------状态=$status")
                        // Status 5 with type 2 stops the ringtone and finishes; refreshView below
                        // is skipped for this emission.
                        if (status == 5 &&
                                type == 2
                        ) {
                            releasePlayer()
                            finish()
                            return@subscribe
                        }
                        refreshView(videoCallWrapper.videoCall)
                    }
                    // Cleared after every emission, null or not, so after any first event a null
                    // call is treated as a cancel.
                    isFirstLoad = false
                })
    }

    /**
     * Also releases the ringtone; releasePlayer and onDestroy may run again after this, and
     * releasePlayer does nothing once its field is null.
     */
    override fun finish() {
        Timber.d("-----match video finish")
        countDownDisposable?.dispose()
        player?.apply {
            stop()
            release()
        }
        releasePlayer()
        super.finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Runs on every non-null emission, so each update reloads both avatars, restarts the ringtone
     * (playVoice releases the old one first) and rebuilds the ExoPlayer.
     */
    fun refreshView(videoCall: FirestoreVideoCall?) {
        videoCall?.apply {
            glideLoadCoverUtils.loadCircleCover(
                    this@MatchVideoActivity,
                    opPictureUrl, R.drawable.placeholder_circle,
                    ivHeadLeft
            )
            glideLoadCoverUtils.loadCircleCover(
                    this@MatchVideoActivity,
                    mRootStore.account.picUrl, R.drawable.placeholder_circle,
                    ivHeadRight
            )
            // The same key mutes the video in initVideoView. With the value 2 (also the default),
            // the ringtone plays and the video is silent. With any other value there is no
            // ringtone and the video keeps its sound.
            if (engine.getLong("mute_call_video", 2L) == 2L) {
                playVoice()
            }
            if (!TextUtils.isEmpty(opVideoUrl)) {
                initVideoView(opVideoUrl!!)
            }
        }
    }

    /**
     * Any running countdown is disposed first. The rejection dialog's OK button is the only way
     * out in that branch, since back presses are ignored.
     */
    fun cancelStatus() {
        countDownDisposable?.dispose()
        if (isClickCancel) {
            finish()
        } else {
            val dialog = TipsDialogFragment.newInstance(TipsType.TIPS_REJECT.name)!!
            dialog.setOnOkClickCallback {
                finish()
            }
            dialog.show(supportFragmentManager, "TipsDialogFragment")
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stops only a playing ringtone, then releases it and clears the field, so repeated calls are
     * harmless no-ops.
     */
    private fun releasePlayer() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun playVoice() {
        releasePlayer()
        try {
            // MediaPlayer.create can return null and exceptions are swallowed; the null-safe calls
            // below then play nothing.
            mediaPlayer = MediaPlayer.create(this, R.raw.live_connecting)
        } catch (e: Exception) {
        }
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
    }

    fun showMoneyNotEnough(videoCall: FirestoreVideoCall) {
        // Marks the sheet as shown so that null emissions during recharge do not close the screen.
        isShowRecharge = true
        val moneyNoEnough = MatchNomoneyFragment.newInstance(
                getString(R.string.match_not_enough_title),
                getString(R.string.match_not_enough),
                2, "vivi_club"
        )
        moneyNoEnough.purchaseCallBack = {
            castBoxEventLogger.logEvent("vivi_match_purchase", "purchase_success", it.product?.product_id.toString())
            isShowRecharge = false
            moneyNoEnough.dismiss()
            Timber.d("------value=${it.product?.amount ?: 0}")
            val coinBalance = (mRootStore.sessionState.state?.coinBalance ?: 0).toInt()
            Timber.d("------coinbalance=$coinBalance")
            if (coinBalance < videoCall.timePrice?.toInt() ?: 0) {
                showMoneyNotEnough(videoCall)
            } else {
                mLiveDataManager.acceptVideoChat()
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe({ result ->
                            val dialog = when (result.code) {
                                // Code 0 only reveals tvStatus. Codes 205 and any unlisted code
                                // show nothing, 1003 shows the block tip, and 2020 names the user,
                                // falling back to "this user".
                                0 -> {
                                    tvStatus.visibility = View.VISIBLE
                                    null
                                }
                                205 -> {
                                    null
                                }
                                1003 -> {
                                    //You're blocked to access to this user.
                                    TipsDialogFragment.newInstance(TipsType.TIPS_BLOCK.name)
                                }
                                2020 -> {
                                    //User is not available
                                    TipsDialogFragment.newInstance(
                                            TipsType.TIPS_USER_NOT_AVAILABLE.name,
                                            videoCall.opName ?: "this user"
                                    )
                                }
                                else -> {
                                    null
                                }
                            }
                            dialog?.let {
                                // The OK callback adds no action, so the screen stays open after
                                // the tip.
                                it.setOnOkClickCallback {
                                }
                                it.show(supportFragmentManager, "TipsDialogFragment")
                            }
                        }, {
                            ToastUtil.show(it.toString())
                        })
            }
        }
        // The invite is cancelled only when the sheet reports true on dismiss; otherwise the
        // screen keeps waiting.
        moneyNoEnough.disMissCallback = {
            if (it) {
                cancleRequest()
            }
        }
        moneyNoEnough.show(
                supportFragmentManager,
                "DiscountProductFragment"
        )

    }

    fun initVideoView(videoUrl: String) {
        // The previous player is stopped and released before a new one is built, because
        // refreshView can call this on every update.
        player?.apply {
            stop()
            release()
        }
        videoView.visibleOrGone(true)
        val trackSelector = DefaultTrackSelector()
        player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build()
        val dataSourceFactory = DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "vivi")
        )
        val uri = Uri.parse(videoUrl)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        // repeat the clip 10 times
        val loopingMediaSource = LoopingMediaSource(mediaSource, 10)
        videoView.player = player
        player!!.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                // A playback error hides the video view; the avatars and ringtone stay.
                videoView.visibleOrGone(false)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            }
        })
        if (engine.getLong("mute_call_video", 2L) == 2L) {
            player?.volume = 0f
        }
        // Hides the playback controls; prepare runs before playWhenReady, so playback starts as
        // soon as the source is ready.
        videoView.useController = false
        player!!.prepare(loopingMediaSource)
        player!!.playWhenReady = true
    }

    override fun onDestroy() {
        Timber.d("-----match video destroy")
        player?.apply {
            stop()
            release()
        }
        // A null mVideoCall also passes this check, so ContinueMatchEvent is posted on every close
        // except when the last known status was 5.
        if (mVideoCall?.status != 5) {
            rxEventBus.post(ContinueMatchEvent(true))
        }
        releasePlayer()
        super.onDestroy()
    }

    override fun layoutResId() = R.layout.activity_match_video

    /**
     * Left empty, so only the reject button or a call update can close the screen.
     */
    override fun onBackPressed() {
        //empty method
    }

    override fun onStart() {
        super.onStart()
        // Blur runs only while the screen is visible; onStop pauses it.
        blurLayout.startBlur()
    }

    override fun onStop() {
        super.onStop()
        blurLayout.pauseBlur()
    }

}
