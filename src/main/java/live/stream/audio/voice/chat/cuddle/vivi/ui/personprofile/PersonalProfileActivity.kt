/*
 * Profile screen whose data flows one way: onCreate wires clicks and the two grids, then
 * loadProfile fetches the profile, and showProfile fills the views and hands the photo and video
 * lists to their adapters. The photos field is shared state: showProfile replaces it, lockPhoto
 * edits prices on it by position and rolls them back on failure, and onPhotoClick passes it to the
 * cover browser. Paid unlocks go through unlock. After a coin purchase, unlock calls itself again;
 * after a successful unlock, it calls loadProfile, so the screen always redraws from the server.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale
import java.util.UUID
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2
import live.stream.audio.voice.chat.cuddle.data.model.account.UnlockRequest
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViVideo
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchNomoneyFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsType

/**
 * A user's video profile (route /video/profile, extras uid and source): who it is, the following
 * and followers counts (each opens the lists), follow, a video call, the photos and the videos.
 * A locked photo or video of someone else costs its price: when the balance is short, the coin
 * offer shows first; otherwise it is unlocked and the profile reloads. The owner (an MCN account)
 * sets a photo's price instead.
 */
class PersonalProfileActivity : KtBaseActivity() {

    lateinit var accountStore: AccountStore
    lateinit var cacheManager: CacheManager
    lateinit var analyticsReporter: AnalyticsReporter
    lateinit var liveDataManager: LiveDataManager
    lateinit var profilePhotoAdapter: ProfilePhotoAdapter
    lateinit var profileVideoAdapter: ProfileVideoAdapter
    lateinit var adjustEventLogger: AdjustEventLogger
    lateinit var preferencesManager: PreferencesManager
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    lateinit var clickThrottle: ClickThrottle

    /**
     * Read lazily on first use. A missing extra gives "", which fails toIntOrNull, so follow does
     * nothing, and the unlock and cover-browser calls send 0 as the uid.
     */
    val uid: String by lazy { intent.getStringExtra("uid") ?: "" }
    val source: String by lazy { intent.getStringExtra("source") ?: "" }

    /**
     * Null until the first load that carries a profile, which is why the call tip falls back to
     * "this user".
     */
    var profile: Account? = null
    var following = false
    /**
     * Replaced on each load; lockPhoto changes and restores prices on it by position, and
     * onPhotoClick caches it for the cover browser.
     */
    private var photos: MutableList<PhotosV2> = mutableListOf()

    /**
     * Compares the uid extra with the signed-in uid as strings; with no account the right side is
     * null, so this is false.
     */
    private val isOwner: Boolean get() = uid == accountStore.account?.uid?.toString()

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int = R.layout.activity_personal_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvFollowing).setOnClickListener { Navigator.openSocialList(uid, true) }
        findViewById<TextView>(R.id.tvFollowers).setOnClickListener { Navigator.openSocialList(uid, false) }
        findViewById<TextView>(R.id.tvFollow).setOnClickListener { if (clickThrottle.tryAcquire()) toggleFollow() }
        findViewById<ImageView>(R.id.ivCall).setOnClickListener { if (clickThrottle.tryAcquire()) call() }
        // Owners see neither follow nor call, so toggleFollow and call only run from someone
        // else's profile.
        findViewById<TextView>(R.id.tvFollow).setVisibleOrGone(!isOwner)
        findViewById<ImageView>(R.id.ivCall).setVisibleOrGone(!isOwner)

        findViewById<RecyclerView>(R.id.rvPhotos).apply {
            // Photos in two columns, videos in three.
            layoutManager = GridLayoutManager(this@PersonalProfileActivity, 2)
            adapter = profilePhotoAdapter
        }
        findViewById<RecyclerView>(R.id.rvVideos).apply {
            layoutManager = GridLayoutManager(this@PersonalProfileActivity, 3)
            adapter = profileVideoAdapter
        }
        // The adapters report clicks with their arguments in opposite order: position first for
        // photos, video first for videos.
        profilePhotoAdapter.onItemClick = { position, photo -> onPhotoClick(position, photo) }
        profileVideoAdapter.itemClick = { video, position -> onVideoClick(video, position) }

        // Logged before the load starts, so the impression counts even when the request fails.
        analyticsReporter.logEventWithDetail("vivi_profile_imp", source, uid)
        loadProfile()
    }

    fun loadProfile() {
        // Any code other than 0 is ignored without a message; a thrown error is shown as a toast
        // of the exception text.
        liveDataManager.videoProfile(uid)
            .compose(bindToLifecycle())
            .compose(SchedulerProvider.observerIOMain())
            .lifecycleSubscribe({ if (it.code == 0) showProfile(it.data) }, { ToastUtil.show(it.toString()) })
    }

    private fun showProfile(result: ViViProfileResult) {
        // A result without a profile leaves the screen and the profile, following and photos
        // fields as they were.
        val profile = result.profile ?: return
        this.profile = profile
        following = result.isFollowing
        findViewById<TextView>(R.id.tvName).text =
            String.format(getString(R.string.name_age), profile.userName, ViViProfileResult.getAge(profile.birthday))
        glideLoadCoverUtils.loadCircleCover(this, profile.picUrl, R.drawable.ic_vivi_head_default, findViewById(R.id.ivHead))
        val country = profile.countryCode
        // A Locale with an empty language and the country code yields the country's display name
        // in the device language; for example, "US" shows as "United States" on an English device.
        findViewById<TextView>(R.id.tvLocation).text =
            if (TextUtils.isEmpty(country)) "" else Locale("", country).displayCountry
        // With no follow data, the count slot is filled with the empty string.
        findViewById<TextView>(R.id.tvFollowing).text =
            String.format(getString(R.string.count_following), result.followData?.followingCount ?: "")
        findViewById<TextView>(R.id.tvFollowers).text =
            String.format(getString(R.string.count_followers), result.followData?.followersCount ?: "")
        showFollow()
        // photosV3 is preferred over photosV2; toMutableList makes a new list that lockPhoto can
        // change prices on.
        photos = (profile.photosV3 ?: profile.photosV2 ?: emptyList()).toMutableList()
        profilePhotoAdapter.setNewData(photos)
        profileVideoAdapter.setNewData(profile.videos ?: mutableListOf())
    }

    private fun showFollow() {
        findViewById<TextView>(R.id.tvFollow).setText(if (following) R.string.live_userinfo_unfollow_btn else R.string.follow_vivi)
    }

    private fun toggleFollow() {
        // A uid that is not an integer stops here, with no request and no message.
        val uidInt = uid.toIntOrNull() ?: return
        // The current flag picks the request; source is passed only when following.
        val request = if (following) liveDataManager.unfollow(uidInt) else liveDataManager.follow(uidInt, null, source)
        request.compose(SchedulerProvider.observerIOMain())
            .lifecycleSubscribe({ done ->
                if (done) {
                    // The flag flips only when the server answers true; false leaves the button as
                    // it was.
                    following = !following
                    showFollow()
                }
            }, { ToastUtil.show(it.toString()) })
    }

    private fun call() {
        // != true also covers a null preference, so the event is tracked on the first call tap
        // ever, and then the flag is stored as true.
        if (preferencesManager.isFirstPrivateVideoCallClk != true) {
            adjustEventLogger.trackEvent("ADJUST_EVENT_TOKEN")
            preferencesManager.isFirstPrivateVideoCallClk = true
        }
        analyticsReporter.logEventWithDetail("vivi_private_video_call_clk", "vivi_profile", uid)
        liveDataManager.inviteVideoChat(uid, source)
            .compose(SchedulerProvider.observerIOMain())
            .lifecycleSubscribe({ result ->
                val tip = when (result.code) {
                    1003 -> TipsDialogFragment.newInstance(TipsType.TIPS_BLOCK.name)
                    2020 -> TipsDialogFragment.newInstance(TipsType.TIPS_USER_NOT_AVAILABLE.name, profile?.userName ?: "this user")
                    else -> null
                }
                // Only 205 with data opens the call screen; the codes that pick a tip never open
                // it, and any other code does neither.
                if (result.code == 205 && result.data != null) {
                    Navigator.openVideoCall(result.data, source)
                }
                tip?.show(supportFragmentManager, "TipsDialogFragment")
            }, { ToastUtil.show(it.toString()) })
    }

    private fun onPhotoClick(position: Int, photo: PhotosV2) {
        // On one's own profile a photo click never opens the browser: MCN owners get the price
        // dialog, others get nothing.
        if (isOwner) {
            if (accountStore.account?.isMCN == true) {
                lockPhoto(position)
            }
            return
        }
        // Someone else's priced photo goes through unlock; a photo with price 0 or less opens the
        // browser.
        if (photo.price > 0) {
            unlock(photo.price, "photo", photo.id)
            return
        }
        // The list travels to the cover browser through the memory cache under a fresh random key,
        // since only the key, position and uid go into the navigation.
        val key = UUID.randomUUID().toString()
        cacheManager.putInMemory(key, photos)
        Navigator.openCoverBrowser(key, position, uid.toIntOrNull() ?: 0)
    }

    private fun onVideoClick(video: ViViVideo, position: Int) {
        // Owners open their own priced videos directly.
        if (!isOwner && video.price > 0) {
            unlock(video.price, "video", video.id)
            return
        }
        Navigator.openStories(video.url, uid, position, false, source)
    }

    /** The owner picks the price of one photo; the whole list is sent with it. */
    private fun lockPhoto(position: Int) {
        // The dialog starts at 0; a negative price from the callback makes no change.
        val dialog = LockPriceDialogFragment.newInstance(0)
        dialog.onCallback = { price ->
            if (price >= 0) {
                // The old price is kept so that a rejected or failed update can restore it. For
                // example, setting 50 on a photo priced 0 sends the whole list with 50, and the
                // price goes back to 0 if the code is not 0 or no account comes back.
                val oldPrice = photos[position].price
                photos[position].price = price
                liveDataManager.updatePhotos(photos)
                    .compose(SchedulerProvider.observerIOMain())
                    .lifecycleSubscribe({ result: Result<Account> ->
                        if (result.code == 0 && result.data != null) {
                            // The returned account replaces the stored profile; subscribe() starts
                            // the dispatch without waiting for it.
                            accountStore.dispatch(AccountReducer.UpdateAccountProfileAction(result.data)).subscribe()
                            // Only the changed cell is redrawn.
                            profilePhotoAdapter.notifyItemChanged(position)
                        } else {
                            photos[position].price = oldPrice
                        }
                    }, {
                        photos[position].price = oldPrice
                        ToastUtil.show(getString(R.string.none_network))
                    })
            }
        }
        dialog.show(supportFragmentManager, "lock_price")
    }

    /**
     * Unlocking costs the price: a balance that cannot pay it gets the coin offer first (the
     * unlock is asked again once coins were bought), otherwise the user confirms and the server
     * unlocks it.
     */
    private fun unlock(price: Int, type: String, id: String?) {
        // Missing session state counts as a balance of 0, so any positive price shows the offer.
        val balance = accountStore.sessionState?.state?.coinBalance ?: 0
        if (balance < price) {
            // For example, a balance of 3 and a price of 10 gives 3 < 10, so the offer appears
            // with the price in its message, and the confirm dialog is not shown.
            val offer = MatchNomoneyFragment.newInstance(
                getString(R.string.match_not_enough_title), getString(R.string.unlock_price, price.toString()), 5, "vivi_profile"
            )
            // After a purchase, unlock runs again with the same arguments and rechecks the
            // balance, so a purchase that still falls short shows the offer again.
            offer.purchaseCallBack = { unlock(price, type, id) }
            // Shown under the DiscountProductFragment tag although the instance is a
            // MatchNomoneyFragment.
            offer.show(supportFragmentManager, "DiscountProductFragment")
            return
        }
        LoadingDialog.LoadingDialogBuilder(this)
            .content(getString(R.string.unlock_price, price.toString()))
            .negativeText(R.string.cancel)
            .positiveText(R.string.ok)
            .onPositive(MaterialDialog.SingleButtonCallback { dialog: MaterialDialog, _: DialogAction ->
                dialog.dismiss()
                // A uid that is not an integer is sent as 0.
                liveDataManager.unlockVideoOrPhoto(UnlockRequest(uid.toIntOrNull() ?: 0, type, id))
                    .compose(SchedulerProvider.observerIOMain())
                    .lifecycleSubscribe({
                        if (it.code == 0) {
                            // Success reloads the whole profile rather than patching one item, so
                            // the new lock state comes from the server.
                            loadProfile()
                        } else {
                            ToastUtil.show(it.msg)
                        }
                    }, { ToastUtil.show(it.toString()) })
            })
            .build()
            .show()
    }
}
