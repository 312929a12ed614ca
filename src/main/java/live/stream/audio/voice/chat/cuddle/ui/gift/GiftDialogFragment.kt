/*
 * Shows a bottom-sheet gift panel for a room. Arguments from newInstance are read in onCreate, and
 * onViewCreated builds one pager page per gift tab, passing the room, the optional target user and
 * the callbacks into each child fragment. Tabs come from the account store's settings, chosen by
 * AppUtils.isViviChannel() and the room's showType, and activity-product pages follow them unless
 * the room is in the Vivi channel or is a post room. The selected tab index is kept in
 * PreferencesManager between openings. Two lifecycle-bound streams keep the first-recharge banner
 * and the global gift layout in step with balance state and toggle events.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ogaclejapan.smarttablayout.SmartTabLayout
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bottom_live_gift.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.ToggleEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftTab
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.main.FragmentViewPagerAdapter
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * Must be created through newInstance, since onCreate dereferences arguments and the "room"
 * parcelable with !!.
 */
class GiftDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private lateinit var mAdapter: FragmentViewPagerAdapter

    @Inject
    lateinit var rxEventBus: EventBus

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var mClickUtil: ClickThrottle

    @Inject
    lateinit var mEventLogger: AnalyticsReporter

    @Inject
    lateinit var mPreferencesManager: PreferencesManager

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var mRemoteConfig: RemoteConfig

    private lateinit var mRoom: Room
    /**
     * Null when no recipient was given; it is then passed on as null to every page.
     */
    private var targetUser: UserInfo? = null
    private lateinit var mActivitiesProductList: List<ActivitiesProduct>
    /**
     * Copied into BagGiftFragment and non-Vivi CrystalGiftFragment pages during onViewCreated, so
     * it has to be assigned before the view is created; a later assignment does not reach those
     * pages.
     */
    var sendGiftCallback: ((count: Int, pid: String, giftId: String?) -> Unit)? = null
    /**
     * Read only at dismissal, through dismissAction or onDismiss, so it can be set at any time
     * before that.
     */
    var mOnDismissCallback: (() -> Unit)? = null
    private var source: Long = 0L

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(context!!, R.style.Theme_CastBox_Live_BottomSheetDialog_Light)
    }

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments!!.apply {
            mRoom = getParcelable<Room>("room")!!
            targetUser = getParcelable("targetUser")
            // getLong yields 0 when the key is missing, which is the case for the two-argument
            // newInstance.
            source = getLong("source")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps only activity products that have at least one gift and a tab name; these become
        // the trailing pages below.
        mActivitiesProductList = mRootStore.getActivitiesProductList().getCurrActiveProduct().filter {
            it.giftList?.isNotEmpty() == true && !it.giftTabName.isNullOrEmpty()
        }

        // The header is shown only for a target user outside the Vivi channel in a non-post room,
        // but the avatar and name are loaded whenever a target user exists.
        if (targetUser == null) {
            user_layout.visibility = View.GONE
        } else {
            if (AppUtils.isViviChannel()) {
                user_layout.visibility = View.GONE
            } else {
                user_layout.visibility = View.VISIBLE
                if (mRoom.showType.equals("post")) {
                    user_layout.visibility = View.GONE
                }
            }
            glideLoadCoverUtils.loadCoverWithDefault(context!!, targetUser?.portraitUrl, 0, user_icon)
            user_name.text = targetUser?.name
        }

        // Shared by the child pages so that any page can notify the owner and then close the
        // panel.
        val dismissAction: () -> Unit = {
            mOnDismissCallback?.invoke()
            dismiss()
        }

        // Two rows of quarter-width cells plus a fixed strip; for a 1080-pixel screen where 32 dp
        // is 96 pixels and 72 dp is 216 pixels, (1080 - 96) / 4 * 2 = 492, giving a height of 708.
        viewpager.layoutParams = viewpager.layoutParams.apply {
            // panel_size = gift_ele_size * row + pager_indicator_size
            height = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(32)) / 4.0f * 2).toInt() +
                ScreenUtil.dpToPx(72)
        }

        // Page order follows insertion: settings tabs first, then activity products, so position 0
        // is the first settings tab that passed its checks, if any did.
        mAdapter = FragmentViewPagerAdapter(childFragmentManager, viewpager).apply {
            if (AppUtils.isViviChannel()) {
                // Vivi pages also receive source but not sendGiftCallback.
                mRootStore.getFirestoreSettings().giftTabsVido.forEach {
                    if (it.giftList.isNotEmpty() && it.key.isNotEmpty()) {
                        addFragment(CrystalGiftFragment().apply {
                            mRoom = this@GiftDialogFragment.mRoom
                            targetUser = this@GiftDialogFragment.targetUser
                            giftType = it.key
                            mOnDismissCallback = dismissAction
                            source = this@GiftDialogFragment.source
                        }, it.name)
                    }
                }
            } else {
                getTabsByType(mRoom.showType)
                    .forEach {
                        // The bag tab is added whatever its gift list holds; every other key needs
                        // a non-empty gift list and key.
                        when (it.key) {
                            "default_bag_gifts" -> {
                                addFragment(BagGiftFragment().apply {
                                    room = this@GiftDialogFragment.mRoom
                                    targetUser = this@GiftDialogFragment.targetUser
                                    onDismissCallback = dismissAction
                                    sendGiftCallback = this@GiftDialogFragment.sendGiftCallback
                                }, it.name)
                            }
                            else -> {
                                if (it.giftList.isNotEmpty() && it.key.isNotEmpty()) {
                                    addFragment(CrystalGiftFragment().apply {
                                        mRoom = this@GiftDialogFragment.mRoom
                                        targetUser = this@GiftDialogFragment.targetUser
                                        giftType = it.key
                                        mOnDismissCallback = dismissAction
                                        sendGiftCallback = this@GiftDialogFragment.sendGiftCallback
                                    }, it.name)
                                }
                            }
                        }
                    }
            }
            // Activity-product pages are added only outside the Vivi channel and outside post
            // rooms.
            if (!AppUtils.isViviChannel() && !mRoom.showType.equals("post")) {
                mActivitiesProductList.forEach { giftTab ->
                    addFragment(ActivitiesGiftFragment().apply {
                        mProduct = giftTab
                        this@apply.mRoom = this@GiftDialogFragment.mRoom
                        targetUser = this@GiftDialogFragment.targetUser
                        mOnDismissCallback = dismissAction
                    }, giftTab.giftTabName ?: "")
                }
            }
        }
        viewpager.apply {
            adapter = mAdapter
            // Restores the tab that was last clicked; the !! throws if the preference holds null.
            currentItem = mPreferencesManager.selectedGiftTabIndex!!
        }
        tabs.setViewPager(viewpager)
        // Only tab clicks update the stored index; swiping between pages does not.
        tabs.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                mPreferencesManager.selectedGiftTabIndex = position
            }
        })
        viewpager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    // Logged only for page 0, whichever tab sits there, with the uid of the room's
                    // userInfo as the detail.
                    0 -> mEventLogger.logEventWithDetail("lv_gift", "rm_bag_clk", mRoom.userInfo.uid.toString())
                    else -> {
                    }
                }
            }
        })

        gift_recharge_banner.setOnClickListener(this)

        // Starts a balance refresh without handling its result; the new balance arrives through
        // observeSessionState below.
        mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()

        mEventLogger.logEventWithDetail("lv_gift", "show", mRoom.id)

        mRootStore.observeSessionState()
            .compose(bindToLifecycle<LiveBalanceState>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null state leaves the banner unchanged; otherwise it shows only when the
                // remote flag is on and the user has not recharged yet, so flag true with
                // firstRecharged false gives VISIBLE and any other pair gives GONE.
                if (it.state != null) {
                    val enableFirstRechargeRewards = mRemoteConfig.getBoolean("feature_first_rchg_rewards")
                    gift_recharge_banner.visibility =
                        if (enableFirstRechargeRewards && !it.state.firstRecharged) View.VISIBLE else View.GONE
                }
            }, {
                it.printStackTrace()
            })

        rxEventBus
            .observe(ToggleEvent::class.java)
            .compose(bindToLifecycle<ToggleEvent>())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("GlobalGiftEvent", "filteredObservable" + it.flag)
                // The safe call skips the update when the synthetic view lookup returns null.
                global_gift_layout?.visibility = if (it.flag) View.VISIBLE else View.GONE
            }, {
                it.printStackTrace()
            })
        viewpager.setScrollble(true)

        // Post rooms hide both the top area and the user header, overriding the visibility set
        // earlier in this method.
        if (mRoom.showType.equals("post")) {
            fl_top.visibility = View.GONE
            user_layout.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        (root_view.parent as? View)?.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun onClick(view: View?) {
        // Drops clicks the throttle rejects; the recharge banner is the only view that registers
        // this listener.
        if (!mClickUtil.tryAcquire()) {
            return
        }
        when (view?.id) {
            else -> {
                // do nothing
            }
        }
    }

    /**
     * A showType of "post" selects the post tab list; any other value, null included, selects the
     * default list.
     */
    fun getTabsByType(type: String?): List<GiftTab> {
        return when (type) {
            "post" -> mRootStore.getFirestoreSettings().giftTabsPost
            else -> mRootStore.getFirestoreSettings().giftTabs
        }
    }

    companion object {

        fun newInstance(roomInfo: Room, targetUser: UserInfo? = null): GiftDialogFragment {
            val args = Bundle()
            args.putParcelable("room", roomInfo)
            args.putParcelable("targetUser", targetUser)
            return GiftDialogFragment().apply {
                arguments = args
            }
        }

        /**
         * Same as the two-argument factory but also stores source, which only the Vivi
         * CrystalGiftFragment pages receive.
         */
        fun newInstance(roomInfo: Room, targetUser: UserInfo? = null, source: Long): GiftDialogFragment {
            val args = Bundle()
            args.putParcelable("room", roomInfo)
            args.putParcelable("targetUser", targetUser)
            args.putLong("source", source)
            return GiftDialogFragment().apply {
                arguments = args
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs the owner callback before the base class handles the dismissal.
        mOnDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun layoutResId() = R.layout.fragment_bottom_live_gift
}
