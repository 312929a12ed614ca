/*
 * Shows a swipeable pager of video hosts. Each page either loops the host's latest video in its
 * own ExoPlayer or shows a still image, and a start button sends a video-chat invite. Players live
 * in the adapter's map, keyed by page position. Page changes, onResume, onPause, onDestroy and
 * page destruction each seek, pause, play or release entries there, so at most one preview plays
 * at a time. The invite result is routed by its code: it may finish the screen, open the call,
 * show a tips dialog, or do nothing.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videocall

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_video_story.*
import kotlinx.android.synthetic.main.item_host_story.view.*

import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoHost
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoHosts
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsType
import live.stream.audio.voice.chat.cuddle.R

class VideoHostsActivity : KtBaseActivity(), View.OnClickListener {

    /**
     * Filled from the route extras under the same key as ARG_VIDEO_HOSTS. initView finishes the
     * activity when it is null or its host list is null or empty, so the later !! reads assume
     * that check passed.
     */
    @JvmField
    @Autowired(name = "video_hosts")
    var hostData: VideoHosts? = null

    /**
     * Passed unchanged to analytics and the invite request; profile navigation substitutes an
     * empty string when it is null.
     */
    @JvmField
    @Autowired(name = "story")
    var source: String? = null

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    lateinit var mPreferencesManager: PreferencesManager

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    /**
     * Serves both as the first page shown and as the only page instantiateItem may autoplay on its
     * own.
     */
    private var initPosition: Int = 0
    private val mAdapter: HostStoryAdapter = HostStoryAdapter()

    override fun layoutResId(): Int {
        return R.layout.activity_video_story
    }

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getMainScrollableView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val hosts = hostData?.hostList
        if (hosts == null || hosts.isEmpty()) {
            finish()
            return
        }

        // Start page taken from the extras, capped at the last host; a missing position gives 0,
        // and position 1 with 3 hosts gives 1.
        initPosition = Math.min(hostData!!.hostList!!.size - 1, hostData?.position ?: 0)

        // The adapter and listener are attached before data and the current item are set, so the
        // start page is a valid index by the time it is selected.
        iv_back.setOnClickListener(this)
        iv_report.setOnClickListener(this)
        vp_story.adapter = mAdapter
        // Every selection rewinds all live players and lets only the selected one play.
        vp_story.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                mAdapter.startPlayer(i)
            }
        })
        mAdapter.updateData(hostData!!.hostList!!)
        vp_story.currentItem = initPosition
        showFirstGuide()
    }

    /**
     * The guide appears only when the stored flag is exactly true and there are at least two hosts
     * to swipe between. The flag is cleared at once, so it never appears again even if the overlay
     * is never tapped.
     */
    private fun showFirstGuide() {
        if (mPreferencesManager.isUserFirstCall == true) {
            if (hostData!!.hostList!!.size > 1) {
                mPreferencesManager.isUserFirstCall = false
                fl_first_guide.visibility = View.VISIBLE
                // Slides the hand icon 200 pixels up and back over one second per leg, repeating
                // until the overlay is tapped.
                val translateAnimation = TranslateAnimation(0f, 0f, 0f, -200f)
                translateAnimation.duration = 1000
                translateAnimation.fillAfter = true
                translateAnimation.fillBefore = true
                translateAnimation.repeatMode = Animation.REVERSE
                translateAnimation.repeatCount = Animation.INFINITE
                iv_guide.startAnimation(translateAnimation)
                fl_first_guide.setOnClickListener {
                    translateAnimation.cancel()
                    fl_first_guide.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            // Report targets the host of the current page; nothing happens when the index is out
            // of range.
            R.id.iv_report -> currentHost()?.apply {
                Navigator.openReport(uid.toString(), true)
            }
        }
    }

    private fun currentHost(): VideoHost? {
        val hosts = hostData?.hostList
        // Guards against the pager index outrunning the list, returning null instead of throwing.
        if (hosts != null && hosts.size > vp_story.currentItem) {
            return hosts[vp_story.currentItem]
        }
        return null
    }

    private fun startVideo(host: VideoHost) {
        // fire event
        analyticsLogger?.apply { logEventWithDetail("vivi_private_video_call_clk", source, host.uid.toString()) }

        // The request runs on the IO scheduler and delivers on the main thread, where
        // showTipsDialog touches views and fragments.
        val observable = liveDataManager.inviteVideoChat(host.uid.toString(), source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Errors are ignored; only a delivered result reaches showTipsDialog.
        lifecycleSubscribe(observable, { this.showTipsDialog(it) }, { })

        // A null flag counts as not yet clicked, so the event is tracked once and the flag is then
        // set to true.
        if (mPreferencesManager.isFirstPrivateVideoCallClk != true) {
            adjustEventLogger.trackEvent("YOUR_ADJUST_EVENT_TOKEN")
            mPreferencesManager.isFirstPrivateVideoCallClk = true
        }
    }

    /**
     * Code 0 finishes the screen. Code 205 with data closes any open dialog fragments and opens
     * the call, using the data's source or an empty string. Codes 1003 and 2020 build a tips
     * dialog. Any other code, or 205 without data, does nothing.
     */
    private fun showTipsDialog(result: Result<FirestoreVideoCall>) {
        var dialog: TipsDialogFragment? = null
        when (result.code) {
            0 -> finish()
            205 -> {
                if (result.data != null) {
                    dismissDialogFragments(supportFragmentManager)
                    result.data?.let { Navigator.openVideoCall(it, it.source ?: "") }
                }
            }
            1003 -> {
                dialog = TipsDialogFragment.newInstance(TipsType.TIPS_BLOCK.name)
            }
            2020 -> {
                // A blank host name falls back to "this user" in the dialog text.
                val name = if (TextUtils.isEmpty(result.data!!.name)) "this user" else result.data!!.name
                dialog = TipsDialogFragment.newInstance(TipsType.TIPS_USER_NOT_AVAILABLE.name, name!!)
            }
        }

        // Only codes 1003 and 2020 leave a dialog here; its OK callback does nothing beyond the
        // dialog's own handling.
        dialog?.apply {
            setOnOkClickCallback { }
            show(supportFragmentManager, "TipsDialogFragment")
        }
    }

    override fun onResume() {
        // Resumes the visible page's preview from the start, pausing any other kept pages.
        mAdapter.startPlayer(vp_story.currentItem)
        super.onResume()
    }

    override fun onPause() {
        // Rewinds and pauses every player but keeps them prepared, so onResume can restart them
        // without rebuilding.
        mAdapter.stopAllPlayer()
        super.onPause()
    }

    override fun onDestroy() {
        // Players must be released here because the adapter holds them outside the view hierarchy.
        mAdapter.releasePlayer()
        super.onDestroy()
    }

    inner class HostStoryAdapter : PagerAdapter() {
        private var hosts: List<VideoHost> = ArrayList()
        /**
         * Only pages with a video get an entry. Entries are added in instantiateItem and removed
         * in destroyItem, so the map holds only pages the pager currently keeps.
         */
        private var playerMap: ConcurrentHashMap<Int, SimpleExoPlayer> = ConcurrentHashMap()
        /**
         * Stays true only until the first instantiateItem call returns. After that, autoplay
         * depends entirely on startPlayer.
         */
        private var firstCall: Boolean = true

        fun updateData(list: List<VideoHost>) {
            hosts = list
            notifyDataSetChanged()
        }

        /**
         * Example: with players at 0, 1 and 2 and index 1, all three seek to 0 and only 1 plays.
         * If the page at index has no video, none play.
         */
        fun startPlayer(index: Int) {
            playerMap.forEach { (key, player) ->
                player.seekTo(0)
                player.setPlayWhenReady(key == index)
            }
        }

        fun stopAllPlayer() {
            playerMap.forEach { (_, u) ->
                u.seekTo(0)
                u.setPlayWhenReady(false)
            }
        }

        fun releasePlayer() {
            playerMap.forEach { (_, u) ->
                u.stop()
                u.release()
            }
            // Clearing after release keeps startPlayer and stopAllPlayer from touching released
            // players.
            playerMap.clear()
        }

        override fun getCount(): Int {
            return hosts.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The page view itself is the key object that instantiateItem returns.
            return view === obj
        }

        /**
         * Releases and unmaps the page's player before removing its view. Any exception is logged
         * and swallowed so the pager keeps working.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                if (playerMap.containsKey(position)) {
                    playerMap[position]?.stop()
                    playerMap[position]?.release()
                    playerMap.remove(position)
                }
                container.removeView(`object` as View)
            } catch (e: Exception) {
                timber.log.Timber.d("error -> HostStoryAdapter destroyItem %s", e.message)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(this@VideoHostsActivity).inflate(R.layout.item_host_story, container, false)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val host = hosts[position]
            // A host with no video URL gets the static background image instead of a player.
            if (!TextUtils.isEmpty(host.latestVideo)) {
                val dataSourceFactory = DefaultDataSourceFactory(this@VideoHostsActivity, Util.getUserAgent(this@VideoHostsActivity, "vivi"))
                val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(host.latestVideo))
                val trackSelector = DefaultTrackSelector()
                val player = SimpleExoPlayer.Builder(this@VideoHostsActivity).setTrackSelector(trackSelector).build()
                view.pv_story.player = player
                player.addListener(object : Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // 3 is Player.STATE_READY. The spinner hides once playback is ready and is
                        // not shown again on later buffering.
                        when(playbackState) {
                            3 -> view.pb_progress.visibility = View.GONE
                        }
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {

                    }

                })
                view.pv_story.setUseController(false)
                player.prepare(videoSource)
                view.pv_story.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                // Loops the single clip for as long as the page is shown.
                player.setRepeatMode(Player.REPEAT_MODE_ONE)
                // Autoplays only on the first instantiation, and only if it is the start page;
                // otherwise the player stays prepared but paused.
                if (position == initPosition && firstCall) {
                    player.setPlayWhenReady(true)
                }
                playerMap[position] = player

                view.pv_story.visibility = View.VISIBLE
                view.iv_bg.visibility = View.GONE
                // The spinner stays visible until the listener above sees the ready state.
                view.pb_progress.visibility = View.VISIBLE
                glideLoadCoverUtils.loadCoverWithDefault(view.context, host.pictureUrl,
                        0, view.iv_host)
            } else {
                view.pv_story.visibility = View.GONE
                view.iv_bg.visibility = View.VISIBLE
                glideLoadCoverUtils.loadCircleCover(this@VideoHostsActivity, host.imageUrl,
                        R.drawable.placeholder_square, view.iv_bg, true)
            }

            // Example: name "Ann" and age 24 show as "Ann, 24".
            view.tv_name_age.text = String.format("%s, %s", host.name, host.age)
            if (host.price > 0) {
                view.tv_price.visibility = View.VISIBLE
                // The price is inserted into the localized video_chat_price string; a zero or
                // negative price hides the label.
                view.tv_price.text = String.format(resources.getString(R.string.video_chat_price), host.price)
            } else {
                view.tv_price.visibility = View.GONE
            }
            if (TextUtils.isEmpty(host.country)) {
                view.ll_location.visibility = View.GONE
            } else {
                view.ll_location.visibility = View.VISIBLE
                // Turns a country code into its name in the device language, for example "FR"
                // shown as "France" on an English device.
                view.tv_location.text = Locale("", host.country!!).displayCountry
            }

            view.tv_fans.text = host.followersCount.toString()
            view.ll_start_video.setOnClickListener { startVideo(host) }
            view.iv_host.setOnClickListener {
                // Only positive uids open the profile; other taps on the photo are ignored.
                if (host.uid > 0) {
                    Navigator.openVideoProfile(host.uid.toString(), source ?: "")
                }
            }

            container.addView(view, layoutParams)
            // Cleared after every instantiation, so pages built later never autoplay here.
            firstCall = false
            return view
        }
    }

    companion object {
        /**
         * These keys match the Autowired names of hostData and source.
         */
        const val ARG_VIDEO_HOSTS = "video_hosts"
        const val SOURCE = "story"
    }
}
