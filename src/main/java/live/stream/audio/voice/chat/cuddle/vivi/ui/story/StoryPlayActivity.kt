/*
 * Plays one story video on a loop and lets a viewer report it, open its owner's profile or invite
 * a video call, while the owner can delete the story or set its lock price. onCreate runs three
 * steps in order: loadData asks for the owner's profile in the background to fill the header and
 * listVideos, initData starts the player behind the loading dialog, and initView wires the
 * buttons. The intent's index picks the entry in listVideos that price edits and the last-free
 * check act on, and isMatchVideos chooses matchVideos over videos in every list lookup. Each
 * request opens the shared mLoading dialog, and its result handler dismisses it.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.story

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import timber.log.Timber
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_story_play.*

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViVideo
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockPriceDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsType

class StoryPlayActivity : KtBaseActivity() {
    val videoUrl by lazy {
        intent.getStringExtra(ARG_VIDEO_URL)
    }
    val source by lazy {
        intent.getStringExtra(ARG_SOURCE)
    }
    /**
     * Defaults to -1 when the extra is absent; isLastFree then finds no entry through getOrNull
     * and returns false.
     */
    val index by lazy {
        intent.getIntExtra(ARG_INDEX, -1)
    }
    val accountProfile by lazy {
        intent.getSerializableExtra(ARG_PROFILE) as Account
    }
    val headPic by lazy {
        intent.getStringExtra(ARG_HEAD_PIC)
    }
    val uid by lazy {
        intent.getStringExtra(ARG_UID)
    }

    val isMatchVideos by lazy {
        intent.getBooleanExtra(ARG_IS_MATCH_VIDEOS, false)
    }

    private var player: SimpleExoPlayer? = null
    var profile: Account? = null
    /**
     * Holds nothing until the profile reply reaches refreshView, so isLastFree returns false
     * before then; each reply clears and refills it.
     */
    var listVideos: MutableList<ViViVideo> = mutableListOf()
    /**
     * Shared by the player, delete and price flows; showLoadingDialog creates it and each result
     * or error handler dismisses it.
     */
    private var mLoading: MaterialDialog? = null
    /**
     * Created on the first lock tap and reused on later taps.
     */
    var lockPriceDialogFragment: LockPriceDialogFragment? = null
    companion object {
        const val ARG_PROFILE = "profile"
        const val ARG_VIDEO_URL = "video_url"
        const val ARG_SOURCE = "source"
        const val ARG_INDEX = "index"
        const val ARG_HEAD_PIC = "head_picture"
        const val ARG_UID = "uid"
        const val ARG_IS_MATCH_VIDEOS = "is_match_video"
    }
    @Inject
    lateinit var mLiveDataManager: LiveDataManager
    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger
    @Inject
    lateinit var mPreferencesManager: PreferencesManager
    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    @Inject
    lateinit var rootStore: AccountStore
    override fun layoutResId(): Int {
        return R.layout.activity_story_play
    }

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadData only starts a request, so its reply lands after initView has run, and
        // refreshView then sets the lock listeners again.
        loadData()
        initData()
        initView()
        analyticsLogger?.logEventWithDetail("vivi_private_video_call_imp", "vivi_video_play", uid.toString())
        analyticsLogger?.logEventWithDetail("vivi_story_play_imp", source, uid.toString())
    }

    fun loadData(){
        // uid!! throws if the intent has no ARG_UID. A non-zero code or an error is only logged,
        // which leaves the header blank and listVideos empty.
        mLiveDataManager
            .videoProfile(uid!!)
            .compose(lifecycleTransformer())
            .compose(SchedulerProvider.observerIOMain())
            .lifecycleSubscribe(
                {
                    Timber.d("videoProfile code =%s, msg=%s", it.code, it.msg)
                    if (it.code == 0) {
                        refreshView(it.data)
                    }
                },
                { error ->
                    Timber.d("videoProfile error =%s", error.toString())
                })
    }

    fun initData() {
        // The dialog is opened before the player exists and is closed by the listener below once
        // playback is ready or fails, so it never stays up on a bad URL.
        showLoadingDialog()
        val trackSelector = DefaultTrackSelector()
        player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build()
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "vivi"))
        val videoUri = Uri.parse(videoUrl)
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri)

        videoView.player = player
        player!!.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        mLoading?.dismiss()
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                mLoading?.dismiss()
            }
        })
        // The view shows no playback controls, so the only pause and resume come from onPause and
        // onResume.
        videoView.useController = false
        player!!.prepare(videoSource)
        // The video starts on its own once buffered and REPEAT_MODE_ONE replays it without end.
        player!!.playWhenReady = true
        player!!.repeatMode = Player.REPEAT_MODE_ONE
        videoView.resizeMode = 4
    }

    fun initView() {
        ivClose.setOnClickListener {
            finish()
        }
        ivReport.setOnClickListener {
            Navigator.openReport(uid, true)
        }
        ivHead.setOnClickListener {
            // A viewer who taps the owner's own head just closes this screen instead of opening a
            // profile. uid.toInt() throws if uid is not numeric.
            val accountId = mRootStore.account.uid
            if (accountId == uid.toInt()) {
                finish()
            } else {
                Navigator.openVideoProfile(uid, source)
            }
        }
        // The owner compares equal as a string, so the call button is hidden and the delete button
        // shown for their own stories.
        if (uid == mRootStore.account.uid.toString()) {
            ivCall.setVisibleOrGone(false)
            ivDelete.setVisibleOrGone(true)
        }
        ivCall.setOnClickListener {
            // A null preference counts as not yet clicked, so the tracking event is sent once and
            // the flag is then stored as true.
            if (mPreferencesManager.isFirstPrivateVideoCallClk != true) {
                adjustEventLogger.trackEvent("ADJUST_EVENT_TOKEN")
                mPreferencesManager.isFirstPrivateVideoCallClk = true
            }
            analyticsLogger?.logEventWithDetail("vivi_private_video_call_clk", logTag, uid.toString())
            mLiveDataManager.inviteVideoChat(uid, logTag)
                    .compose(lifecycleTransformer())
                    .compose(SchedulerProvider.observerIOMain())
                    .lifecycleSubscribe({
                        // Only codes 1003 and 2020 open a tips dialog; 0, 205 and every other code
                        // show nothing.
                        var tipsDialog: TipsDialogFragment? = null
                        when (it.code) {
                            0, 205 -> {

                            }
                            1003 -> {
                                tipsDialog = TipsDialogFragment.newInstance(TipsType.TIPS_BLOCK.name)
                            }
                            2020 -> {
                                // Falls back to "this user" when the profile reply has not arrived
                                // yet.
                                tipsDialog = TipsDialogFragment.newInstance(TipsType.TIPS_USER_NOT_AVAILABLE.name, profile?.userName ?: "this user")
                            }
                        }

                        tipsDialog?.apply {
                            setOnOkClickCallback {

                            }

                            show(supportFragmentManager, "TipsDialogFragment")
                        }
                    })
        }
        ivDelete.setOnClickListener {
            // Checked before the confirm dialog, so the last free story can never reach the delete
            // request.
            if (isLastFree()) {
                ToastUtil.show("Please keep at least one free story.")
                return@setOnClickListener
            }
            // The dialog text depends on isMatchVideos; only the positive button starts the
            // delete.
            LoadingDialog.LoadingDialogBuilder(this)
                    .title(R.string.delete)
                    .content(if (isMatchVideos) R.string.delete_match_video_confirm else R.string.delete_confirm)
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.ok)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            showLoadingDialog()
                            // Entries are removed from a copy of the store's account list before
                            // the server replies. Every entry whose video matches is dropped, not just
                            // the first, and the remaining list is sent whole. When the list is
                            // null or empty, no request is made.
                            val list = (if(isMatchVideos) mRootStore.account.matchVideos else mRootStore.account.videos)?.toMutableList()
                            if (list != null && list.isNotEmpty()) {
                                val iterator = list.iterator()
                                while (iterator.hasNext()) {
                                    val item = iterator.next()
                                    if (item.video == videoUrl) {
                                        iterator.remove()
                                    }
                                }
                                // The match list and the normal list go to different endpoints,
                                // each taking the full remaining list.
                                val observable = if(isMatchVideos) mLiveDataManager.matchVideoUpdateProfile(list) else mLiveDataManager.videoUpdateProfile(list)
                                observable
                                        .compose(lifecycleTransformer())
                                        .compose(SchedulerProvider.observerIOMain())
                                        .subscribe({
                                            handleDeleteResult(it)
                                        }, {
                                            handleDeleteError(it)
                                        })
                            }
                        }

                        // Code 0 pushes the returned account into the store and closes the screen;
                        // any other code shows the server message and keeps the story open. The
                        // loading dialog is dismissed in both cases.
                        fun handleDeleteResult(result: Result<Account>) {
                            mLoading?.dismiss()
                            if (result.code == 0) {
                                ToastUtil.show("Done")
                                // The store dispatch is subscribed without handlers, so its
                                // outcome is not checked here.
                                mRootStore.dispatch(AccountReducer.UpdateAccountProfileAction(result.data)).subscribe()
                                finish()
                            } else {
                                ToastUtil.show(result.msg)
                            }
                        }

                        fun handleDeleteError(error: Throwable) {
                            mLoading?.dismiss()
                            ToastUtil.show(error.toString())
                        }

                    }).build().show()
        }
        ivLockStatus.setOnClickListener {
            handleLockInput()
        }
    }

    // True when the current story is free and no other free story is left
    private fun isLastFree(): Boolean {
        val freeList = listVideos.filter {
            it -> it.price == 0
        }
        val len = freeList.toList().size
        // Example: prices [0, 50, 0] with index 0 give two free entries, so false; prices [0, 50]
        // with index 0 give one, so true; with index 1 the current price is 50, so false.
        return (listVideos.getOrNull(index)?.price == 0 && len <= 1)
    }

    private fun handleLockInput() {
        // Match videos cannot be locked, and this check runs before the last-free check.
        if (isMatchVideos) {
            ToastUtil.showResId(R.string.can_not_lock_match_video)
            return
        }
        if (isLastFree()) {
            ToastUtil.show("Please keep at least one free story.")
            return
        }
        if (lockPriceDialogFragment == null) {
            lockPriceDialogFragment = LockPriceDialogFragment.newInstance(1)
        }
        // The callback is reassigned after every show, so the latest tap's handler is the one that
        // runs.
        lockPriceDialogFragment?.show(supportFragmentManager, "lock_price")
        lockPriceDialogFragment?.onCallback = { price ->
            if (price >= 0) {
                // The new price is written into listVideos before the request, and the whole list
                // is sent. Example: the entry at index 1 is at 0, the user picks 30, the list goes
                // out with 30, and a failure sets it back to 0.
                val oldPrice = listVideos[index].price
                listVideos[index].price = price
                showLoadingDialog()
                mLiveDataManager.updateVideoPrice(listVideos)
                    .compose(lifecycleTransformer<Result<Account>>())
                    .compose(SchedulerProvider.observerIOMain<Result<Account>>())
                    .subscribe({
                        handlePriceResult(it, price, oldPrice)
                    }, {
                        handlePriceError(it, oldPrice)
                    })

            }
        }
    }

    private fun handlePriceResult(result: Result<Account>, price: Int, oldPrice: Int) {
        mLoading?.dismiss()
        // Success needs code 0, non-null data and a non-empty userName; anything else restores the
        // old price without a toast.
        if (result.code == 0 && result.data != null && !TextUtils.isEmpty(result.data.userName)) {
            mRootStore.dispatch(AccountReducer.UpdateAccountProfileAction(result.data)).subscribe()
            refreshViewByPrice(price)
            ToastUtil.show("success")
        } else {
            listVideos[index].price = oldPrice
        }
    }

    /**
     * Any thrown error restores the old price and shows the no-network message, whatever the real
     * cause.
     */
    private fun handlePriceError(error: Throwable, oldPrice: Int) {
        mLoading?.dismiss()
        listVideos[index].price = oldPrice
        ToastUtil.show(resources.getString(R.string.none_network))
    }

    /**
     * Fills the name and age line and the head image, and rebuilds listVideos from the list
     * isMatchVideos selects, treating a null list as empty.
     */
    private fun refreshView(result: ViViProfileResult){
        profile = result.profile
        tvName.text = String.format(resources.getString(R.string.name_age), result.profile?.userName, ViViProfileResult.getAge(result.profile?.birthday))
        glideLoadCoverUtils.loadCoverWithDefault(this, result.profile?.picUrl, R.drawable.ic_vivi_head_default, ivHead)
        listVideos.clear()
        if(isMatchVideos) {
            listVideos.addAll(result.profile?.matchVideos ?: emptyList())
        } else {
            listVideos.addAll(result.profile?.videos ?: emptyList())
        }
        // Lock controls are only shown on the owner's own stories when the account is an MCN account
        if (uid == mRootStore.account.uid.toString() && mRootStore.account.isMCN == true) {

            var list: MutableList<ViViVideo>? = null
            list = if (isMatchVideos) result.profile?.matchVideos else result.profile?.videos
            // The size check skips the lock views when the index lies past the end of the list.
            if (list !== null && list.size > index) {
                // A priced story shows the price badge; a free one shows only the lock icon.
                if (list!![index].price > 0) {
                    refreshViewByPrice(list[index].price)
                } else {
                    ivLockStatus.setVisibleOrGone(true)
                    llLockWithPrice.setVisibleOrGone(false)
                }
            }

        } else {
            ivLockStatus.setVisibleOrGone(false)
            llLockWithPrice.setVisibleOrGone(false)
        }
        // Both lock views lead to handleLockInput, which does its own match-video and last-free
        // checks.
        ivLockStatus.setOnClickListener {
            handleLockInput()
        }
        llLockWithPrice.setOnClickListener {
            handleLockInput()
        }


    }

    /**
     * Example: a price of 30 hides the lock icon and shows the badge with "30" in the price_coins
     * format; 0 or less restores the lock icon.
     */
    fun refreshViewByPrice(price: Int) {
        if (price > 0) {
            ivLockStatus.setVisibleOrGone(false)
            llLockWithPrice.setVisibleOrGone(true)
            tvPrice.text = String.format(resources.getString(R.string.price_coins), price.toString())
        } else {
            ivLockStatus.setVisibleOrGone(true)
            llLockWithPrice.setVisibleOrGone(false)
        }
    }

    /**
     * Stops and releases the player before the base class tears down the activity.
     */
    override fun onDestroy() {
        player?.let {
            it.stop()
            it.release()
        }
        super.onDestroy()
    }

    override fun onResume() {
        // Playback resumes from where onPause left it, since the player is prepared only once, in
        // initData.
        player?.playWhenReady = true
        super.onResume()
    }

    override fun onPause() {
        player?.playWhenReady = false
        super.onPause()
    }
    private fun showLoadingDialog(){
        // Reuses nothing but a dialog that is still showing, so overlapping requests do not stack
        // dialogs; otherwise a new one is built that the user cannot cancel, and it stays up until
        // a handler dismisses it.
        if (mLoading != null && mLoading!!.isShowing) return
        mLoading = LoadingDialog.LoadingDialogBuilder(this)
            .content(R.string.loading).progress(true, 0).cancelable(false).build()
        mLoading?.show()
    }

}
