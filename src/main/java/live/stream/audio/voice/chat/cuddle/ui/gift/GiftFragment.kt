/*
 * Shows the live-room gift panel by merging the gift id list from the settings stream with the
 * room's exclusive gifts, resolving them to products, and laying them out eight per page in a
 * pager of four-column grids. The grids report taps back through onSelectedChange, which stores
 * the gift id in preferences so the next rebuild reopens that gift's page. The balance views and
 * the send handlers are wired from the session-state stream. sendGift checks the room, login and
 * local coin balance, calls rewardGift, and on success lowers the local balance and posts the chat
 * gift message. Repeated single sends of a combo gift collect in one pending cache that
 * sendComboGift flushes after three idle seconds, on a change of gift, or when the count picker is
 * tapped.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.kennyc.view.MultiStateView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.viewpagerindicator.CirclePageIndicator

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.CoinGiftEvent
import live.stream.audio.voice.chat.cuddle.data.event.ToggleEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.ExclusiveGift
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftReceiverType
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer.UpdaterAction
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.live.LiveWebViewDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapGridLayoutManager
import live.stream.audio.voice.chat.cuddle.ui.widget.viewpager.GiftViewPager
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

/**
 * Acts as the selection callback for every page's GiftGridAdapter and as the click listener for
 * the send, count and balance views.
 */
class GiftFragment : BaseFragment(),
        SelectedCallBack<GiftProduct>,
        View.OnClickListener {

    /**
     * Set from outside before the view is created; every use is guarded by isInitialized, so
     * without it exclusive gifts, rank links, balance-click logging and sending are all skipped.
     */
    lateinit var mRoom: Room
    /**
     * Receiver passed to rewardGift and to the gift messages. When null, host-only gifts pass the
     * host check, and coin gifts post their CoinGiftEvent as if sent to the host.
     */
    var targetUser: UserInfo? = null
    /**
     * Invoked only after a successful send of a gift whose isComboGift is false, so combo gifts
     * keep the panel open for repeated taps.
     */
    var mOnDismissCallback: (() -> Unit)? = null
    /**
     * Set only by onSelectedChange; sendGift sends this gift, and setUserVisibleHint reads its
     * global flag.
     */
    private var mSelectedItem: GiftProduct? = null
    /**
     * A new PopupWindow is built on each open; the field is kept so a second tap on the count view
     * can dismiss the one that is showing.
     */
    private var mPopupGiftCountWindow: PopupWindow? = null
    /**
     * Mirrors the last setUserVisibleHint value and decides whether a selection change posts a
     * ToggleEvent.
     */
    private var isFragmentShow = false

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var mClickUtil: ClickThrottle

    @Inject
    lateinit var mEventLogger: AnalyticsReporter

    @Inject
    lateinit var mGlideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var mPreferencesManager: PreferencesManager

    @Inject
    lateinit var mLiveManager: LiveManager

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    lateinit var rxEventBus: EventBus

    @Inject
    lateinit var mFireStoreHelper: FirestoreHelper

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * Flushes any pending combo first, so its accumulated count goes out under the gift it belongs
     * to before the selection moves. refreshUI also calls this on every rebuild, so a settings or
     * room update flushes a running combo too.
     */
    override fun onSelectedChange(item: GiftProduct) {
        sendComboGift()
        mSelectedItem = item
        // refreshUI reads this id back to pick the initial gift and page after the list is
        // rebuilt.
        mPreferencesManager.selectedGiftId = item.pid
        (findCachedView(R.id.sendOneGift) as TextView).visibility = if (!item.combo) View.VISIBLE else View.GONE
        (findCachedView(R.id.sendMultiGiftLayout) as LinearLayout).visibility = if (!item.combo) View.GONE else View.VISIBLE
        // While the panel is hidden no event is posted; setUserVisibleHint posts the current
        // gift's flag when it becomes visible.
        if (isFragmentShow)
            rxEventBus.post(ToggleEvent(item.isGlobalGift))
    }

    override fun onLongSelectedChange(item: GiftProduct) {
        // The dialog needs an Activity's fragment manager and the room's live id, so the long
        // press does nothing until both exist; gifts with no rankUrl do nothing either.
        if (context != null && this::mRoom.isInitialized) {
            item.rankUrl?.let {
                val dialog = LiveWebViewDialog.newInstance("$it?room_live_id=${mRoom.liveId}")
                dialog.show((context as FragmentActivity).supportFragmentManager, "web_dialog")
                if (it.contains("penguin-toss-rankings"))
                    mEventLogger.logEventWithDetail("lv_gift", "penguin_press", "")
            }
        }
    }

    override fun getSelectedItem(): GiftProduct? {
        return mSelectedItem
    }

    override fun layoutResId(): Int = R.layout.fragment_live_gift

    /**
     * Null when no combo is pending; otherwise it holds the accumulated count, gift id, receiver
     * and the 3-second timer that will flush it.
     */
    private var comboGiftCache: ComboGiftCache? = null
    /**
     * Created on first lookup and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Latest exclusive gifts of this room from the room observer; each carries a pid and a
     * preferred index in the merged list.
     */
    private val exclusiveGiftList = mutableListOf<ExclusiveGift>()
    /**
     * Gift ids from the settings stream; the grid is built only once this list is non-empty.
     */
    private val defaultGiftList = mutableListOf<Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.coin_amount) as TextView).text = getString(R.string.loading)
        (findCachedView(R.id.crystal_amount) as TextView).text = getString(R.string.loading)

        (findCachedView(R.id.multiStateView) as MultiStateView).apply {
            // Stays in the loading state until refreshGiftUI has a non-empty default list; no code
            // here switches to the empty or error state.
            this.setViewState(MultiStateView.VIEW_STATE_LOADING)
            (this.getView(MultiStateView.VIEW_STATE_ERROR)!!).apply {
                // The error and empty views get identical styling, so either one shows the same
                // empty-bag message with its drawable 4dp above the text.
                setPadding(0, 0, 0, 0)
                findViewById<TextView>(R.id.errorTitle)
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
                findViewById<TextView>(R.id.errorTitle).text = getString(R.string.live_bag_empty)
                findViewById<TextView>(R.id.errorTitle).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding = ScreenUtil.dpToPx(4)
                findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
            }

            (this.getView(MultiStateView.VIEW_STATE_EMPTY)!!).apply {
                setPadding(0, 0, 0, 0)
                findViewById<TextView>(R.id.errorTitle)
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
                findViewById<TextView>(R.id.errorTitle).text = getString(R.string.live_bag_empty)
                findViewById<TextView>(R.id.errorTitle).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding = ScreenUtil.dpToPx(4)
                findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
            }
        }

        // Each settings emission that has a gift list replaces the default ids and rebuilds the
        // grid; emissions without one leave the current grid unchanged.
        mRootStore.observeFirestoreSettings()
                .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe({
            it?.giftList?.run {
                defaultGiftList.clear()
                defaultGiftList.addAll(this)
                refreshGiftUI()
            }
        }, {
            it.printStackTrace()
        })
        // Exclusive gifts are fetched only when the room was set before the view was created;
        // otherwise only the default list is shown.
        if (this::mRoom.isInitialized) {
            val roomId = mRoom.id
            mFireStoreHelper.observeLiveRoom(roomId) {
                // The callback is not bound to the fragment lifecycle here, so it returns early
                // once the fragment is detached instead of touching views.
                if (!isAdded) return@observeLiveRoom
                it?.let {
                    // A room update without a gifts list keeps the previous exclusive gifts; an
                    // empty list clears them.
                    it.gifts?.run {
                        exclusiveGiftList.clear()
                        exclusiveGiftList.addAll(this)
                        refreshGiftUI()
                    }
                }
            }
        }

        // Click listeners are attached only once a non-null balance state arrives, so sending is
        // impossible until the balance is known; each later emission re-attaches them and
        // refreshes both amounts.
        mRootStore.observeSessionState()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { sessionState ->
                            if (sessionState.state != null) {
                                (findCachedView(R.id.send) as TextView).setOnClickListener(this)
                                (findCachedView(R.id.coinLayout) as LinearLayout).setOnClickListener(this)
                                (findCachedView(R.id.countLayout) as LinearLayout).setOnClickListener(this)
                                (findCachedView(R.id.sendOneGift) as TextView).setOnClickListener(this)
                                (findCachedView(R.id.coin_amount) as TextView).text = sessionState.state.coinBalance.toString()
                                (findCachedView(R.id.crystal_amount) as TextView).text = sessionState.state.crystalBalance.toString()
                            }

                        },
                        {
                            it.printStackTrace()
                        }
                )

        (findCachedView(R.id.viewPager) as GiftViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Notifying the shown page's grid lets its items restart their marquee text after a
            // page swipe.
            override fun onPageSelected(position: Int) {
                notifyRecyclerViewAdapterForMarquee(position)
            }
        })
    }

    /**
     * Reaches the RecyclerView of a page through GiftViewPagerAdapter.getPageView; does nothing if
     * the adapter is another type or the page is not a RecyclerView.
     */
    private fun notifyRecyclerViewAdapterForMarquee(position: Int) {
        (findCachedView(R.id.viewPager) as GiftViewPager).adapter?.run {
            if (this is GiftViewPagerAdapter) {
                (this.getPageView(position) as? RecyclerView)?.run {
                    this.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Rebuilds the merged id list from scratch on every call, so the order is always the default
     * ids with exclusive ids inserted afterwards.
     */
    private fun refreshGiftUI(){
        if (defaultGiftList.isNotEmpty()) {
            (findCachedView(R.id.multiStateView) as MultiStateView).setViewState(MultiStateView.VIEW_STATE_CONTENT)
            val merge = mutableListOf<Int>()
            merge.addAll(defaultGiftList)
            exclusiveGiftList.forEach {
                if (!merge.contains(it.pid)) {
                    // Inserts at the gift's index, clamped to the end. With defaults [10, 20, 30],
                    // exclusive pid 40 at index 1 gives [10, 40, 20, 30]; pid 50 at index 9 is
                    // then appended; a pid already in the list is skipped.
                    merge.add(if (it.index >= merge.size) merge.size else it.index, it.pid)
                }
            }
            val products = mRootStore.products.getProducts(GiftProduct::class.java)
            // Ids with no matching GiftProduct in the store are dropped, keeping the merged order
            // for the rest.
            val tem = merge.mapNotNull {
                products.find { p ->
                    p.pid == it
                }
            }
            refreshUI(tem)
        }
    }

    /**
     * Builds one pager page: a four-column grid whose adapter shares the click throttle and
     * reports selection to this fragment; the page view and its adapter are added to the caller's
     * collections.
     */
    private fun generalViewPagerView(giftList: List<GiftProduct>, adapter: GiftViewPagerAdapter,
                                     allGridAdapter: MutableList<GiftGridAdapter>) {

        val viewPagerItem = LayoutInflater.from(context!!).inflate(R.layout.fragment_live_gift_pager, null) as RecyclerView
        val giftGridAdapter = GiftGridAdapter(context!!)
        giftGridAdapter.apply {
            glideLoadCoverUtils = mGlideLoadCoverUtils
            mClickUtil = this@GiftFragment.mClickUtil
            mSelectedCallback = this@GiftFragment
            setNewData(giftList.toMutableList())
            viewPagerItem.layoutManager = WrapGridLayoutManager(context, 4)
            viewPagerItem.adapter = this
            notifyDataSetChanged()
        }
        adapter.addView(viewPagerItem)
        allGridAdapter.add(giftGridAdapter)
    }

    /**
     * Replaces the pager adapter each time, so all pages and grid adapters are rebuilt rather than
     * updated.
     */
    private fun refreshUI(items: List<GiftProduct>) {
        var selectedPage = 0
        val adapter = GiftViewPagerAdapter()
        val allGridAdapter: MutableList<GiftGridAdapter> = mutableListOf()

        // With no stored id, 0 is used, which matches no gift unless a pid is 0, so the first gift
        // is chosen.
        val latestSelectedItemPid = mPreferencesManager.selectedGiftId ?: 0
        // A remembered pid that is not in the list falls back to the first gift, so a selection is
        // made here whenever the list has gifts.
        val latestPosition = items.indexOfFirst { it.pid == latestSelectedItemPid }.run {
            if ( this == -1) 0 else this
        }
        if (latestPosition >= 0 && latestPosition < items.size) {
            // Eight gifts per page, so the selected index 10 lands on page 1.
            selectedPage = latestPosition / 8
            // Reached only when items is non-empty; with an empty list nothing is selected and
            // mSelectedItem keeps its old value.
            onSelectedChange(items[latestPosition])
        }

        // Page count rounds up: 19 items give ceil(2.375) = 3 pages holding items 0–7, 8–15 and
        // 16–18, the last slice cut short by the clamp below.
        val totalCount = Math.ceil((items.size / 8.0)).toInt()
        for (index in 0..(totalCount - 1)) {
            val from = index * 8
            var to = (index + 1) * 8
            if (to > items.size)
                to = items.size
            generalViewPagerView(items.subList(from, to), adapter, allGridAdapter)
        }

        (findCachedView(R.id.viewPager) as GiftViewPager).adapter = adapter

        (findCachedView(R.id.viewPager) as GiftViewPager).currentItem = selectedPage
        // The dot indicator is bound after the adapter is set and is shown only when there is more
        // than one page (more than eight gifts).
        adapter.notifyDataSetChanged()
        (findCachedView(R.id.viewpager_dot) as CirclePageIndicator).setViewPager(
                findCachedView(R.id.viewPager) as GiftViewPager)
        (findCachedView(R.id.viewpager_dot) as CirclePageIndicator).visibility =
                if (items.size > 8) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewPager) as GiftViewPager).post { notifyRecyclerViewAdapterForMarquee(selectedPage) }
    }

    /**
     * All clicks share one throttle, and a click it rejects is dropped rather than queued.
     */
    override fun onClick(v: View) {
        if (!mClickUtil.tryAcquire())
            return
        when (v.id) {
            R.id.countLayout -> {
                // Any pending combo is sent before the count picker opens or closes.
                sendComboGift()
                // A second tap while the popup is showing only closes it.
                if (mPopupGiftCountWindow != null && mPopupGiftCountWindow!!.isShowing) {
                    mPopupGiftCountWindow!!.dismiss()
                    return
                }
                mPopupGiftCountWindow = PopupWindow(v.context)
                mPopupGiftCountWindow!!.width = WindowManager.LayoutParams.WRAP_CONTENT
                mPopupGiftCountWindow!!.height = WindowManager.LayoutParams.WRAP_CONTENT

                val popSelection = LayoutInflater.from(context).inflate(R.layout.popup_live_gift_count, null) as ViewGroup
                for (i in 0 until popSelection.childCount) {
                    val child = popSelection.getChildAt(i)
                    // Each option in the popup layout is a TextView whose text is copied into
                    // gift_count; the send button later parses that text as the count.
                    child.setOnClickListener { v1 ->
                        (findCachedView(R.id.gift_count) as TextView).text = (v1 as TextView).text
                        mPopupGiftCountWindow?.dismiss()
                    }
                }

                var attachListener: View.OnAttachStateChangeListener? = null
                mPopupGiftCountWindow?.run {
                    this.setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.transparent))
                    this.isOutsideTouchable = true //点击其他区域自动dismiss
                    this.isTouchable = true // 是否可以点击
                    this.isFocusable = false //是否获取焦点
                    this.contentView = popSelection
                    // Closing by any route removes the anchor's detach listener and turns the
                    // arrow back down, so listeners do not pile up across opens.
                    this.setOnDismissListener {
                        attachListener?.let { l -> v.removeOnAttachStateChangeListener(l) }
                        (findCachedView(R.id.arrow) as ImageView).setImageDrawable(
                                ContextCompat.getDrawable(context!!, R.drawable.live_white_arrow_down))
                    }
                }
                val listener = object : View.OnAttachStateChangeListener {
                    // If the count view leaves the window while the popup is open, the popup is
                    // closed with it.
                    override fun onViewDetachedFromWindow(v: View) {
                        mPopupGiftCountWindow?.dismiss()
                        v.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewAttachedToWindow(v: View) {

                    }

                }
                attachListener = listener
                v.addOnAttachStateChangeListener(listener)
                popSelection.requestLayout()
                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)
                // Placed at the anchor's screen x and 152dp above its top, so it opens above the
                // count view.
                mPopupGiftCountWindow?.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                        location[1] - ScreenUtil.dpToPx(152))
                (findCachedView(R.id.arrow) as ImageView).setImageDrawable(ContextCompat.getDrawable(context!!,
                        R.drawable.live_white_arrow_up))
            }
            // The balance tap is logged only when a room is set, but the wallet opens either way.
            R.id.coinLayout -> {
                if (this::mRoom.isInitialized)
                    mEventLogger.logEventWithDetail("lv_gift", "balance_clk", mRoom.id)
                Navigator.openCoinWallet()
            }
            R.id.sendOneGift ->
                sendGift(1)
            // Sends the count last chosen in the popup; sendOneGift always sends one.
            R.id.send ->
                sendGift((findCachedView(R.id.gift_count) as TextView).text.toString().toInt())
        }
    }

    /**
     * Returns silently without a room; a user who is not really logged in is sent to login instead
     * of sending.
     */
    private fun sendGift(giftCount: Int) {
        if (!this::mRoom.isInitialized)
            return

        if (!mRootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }

        // Nothing happens when no gift is selected.
        mSelectedItem?.let { window ->
            if (window.receiverType == GiftReceiverType.TYPE_HOST.code) {
                // A host-only gift aimed at someone other than the room owner is refused with a
                // toast before any balance check or request.
                targetUser?.let { user ->
                    if (user.uid != mRoom.userInfo.uid) {
                        ToastUtil.showResId(R.string.live_send_gift_only_host)
                        return
                    }
                }
            } else if (window.receiverType == GiftReceiverType.TYPE_CALL_IN.code) {
                if (targetUser != null) {

                }
            }
            // Checks the locally cached balance; with no cached state, nothing is sent and no
            // dialog appears.
            val sessionState = mRootStore.sessionState
            val balance = sessionState.state
            if (balance != null) {
                adjustEventLogger.trackEvent("ADJUST_TOKEN_SEND_GIFT")
                // These events are logged for every attempt with a known balance, including ones
                // then stopped by the balance check.
                mEventLogger.logTimedEvent("lv_gift", "send", window.pid.toString(), giftCount.toLong())
                // With 100 coins and a price of 30, three gifts leave 10 and are sent, while four
                // would reach −20 and only open the recharge dialog, with no request made.
                if (balance.coinBalance - window.price * giftCount >= 0) {
                    mLiveDataManager.rewardGift(mRoom.id, window.pid, giftCount, null, targetUser?.uid, LiveState.getUserInfo()?.avatarId, LiveState.getUserInfo()?.badgeId)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ result ->
                                when (result.code) {
                                    // Result 0 is success; 1000 and 205 get their own dialogs, and
                                    // any other code is ignored.
                                    0 -> {
                                        // The first-gift event fires once per install, since a
                                        // null or false flag both count as not yet sent.
                                        if (mPreferencesManager.isUserFirstSendGift != true) {
                                            adjustEventLogger.trackEvent("ADJUST_TOKEN_FIRST_GIFT_SENT")
                                            mPreferencesManager.isUserFirstSendGift = true
                                        }

                                        // The local balance is lowered only after the server
                                        // accepts, and the changed state is dispatched so the
                                        // balance views update.
                                        balance.coinBalance -= window.price * giftCount
                                        mRootStore.dispatch(UpdaterAction(balance)).subscribe()

                                        // Only single sends of a combo gift accumulate; a
                                        // multi-count send goes out at once as a plain gift
                                        // message.
                                        if (window.isComboGift && giftCount == 1) {
                                            sendComboGift(giftCount, window)
                                        } else {
                                            mLiveManager.sendGiftMessage(0, giftCount, window.pid, targetUser)
                                        }

                                        if (!window.isComboGift)
                                            mOnDismissCallback?.invoke()

                                        val giftPrice = giftCount * window.price
                                        logger.logTimedEventWithParams("spend_virtual_currency",
                                                window.listenerReportCategory, window.pid.toString(), giftPrice.toLong(),
                                                mutableMapOf<String, Any>().apply {
                                                    this["virtual_currency_name"] = giftPrice
                                                })

                                        if (window.isCoinGift) {
                                            // The coin gift event is posted only when the gift
                                            // goes to the room owner or has no explicit target,
                                            // with an empty post id when the room has none.
                                            if (targetUser == null || mRoom.userInfo.uid == targetUser!!.uid)
                                                rxEventBus.post(CoinGiftEvent(giftPrice, window.pid, mRoom.postId ?: ""))
                                        }
                                    }
                                    // Code 1000 shows the frozen-account dialog and code 205 a
                                    // recharge prompt whose impression and confirm are both
                                    // logged.
                                    1000 -> {
                                        AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager, "account frozen")
                                    }
                                    205 -> {
                                        mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "imp")
                                        LoadingDialog.LoadingDialogBuilder(context!!)
                                                .title(R.string.live_gift_recharge_dialog_title)
                                                .content(R.string.live_gift_recharge_dialog_content)
                                                .positiveText(R.string.live_gift_recharge_dialog_ok)
                                                .negativeText(R.string.cancel)
                                                .onPositive { dialog, _ ->
                                                    dialog.dismiss()
                                                    Navigator.openCoinWallet()
                                                    mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "ok")
                                                }
                                                .onNegative { dialog, _ ->
                                                    dialog.dismiss()
                                                }
                                                .build()
                                                .show()
                                    }
                                }
                            }, {
                                it.printStackTrace()
                            })
                } else {
                    // Same recharge prompt as code 205, shown locally when the cached balance is
                    // too low, without the dialog logging.
                    LoadingDialog.LoadingDialogBuilder(context!!)
                            .title(R.string.live_gift_recharge_dialog_title)
                            .content(R.string.live_gift_recharge_dialog_content)
                            .positiveText(R.string.live_gift_recharge_dialog_ok)
                            .negativeText(R.string.cancel)
                            .onPositive { dialog, _ ->
                                dialog.dismiss()
                                Navigator.openCoinWallet()
                            }
                            .onNegative { dialog, _ ->
                                dialog.dismiss()
                            }
                            .build()
                            .show()
                }
            }
        }
    }

    /**
     * Flushes a pending combo of another gift, or adds [count] to the pending combo of the same gift,
     * and sends the combo on its own once no further click arrives within 3 seconds.
     */
    private fun sendComboGift(count: Int = 0, gift: GiftProduct? = null) {
        // Starts from the new count; it grows only when the pending combo is for the same gift.
        var totalCount = count
        comboGiftCache?.run {
            val pendingDisposable = this.disposable
            // Cancels the pending timer so it cannot flush the same cache after this call has
            // handled it.
            if (pendingDisposable == null || !pendingDisposable.isDisposed) {
                this.disposable?.dispose()
                this.disposable = null
            }

            // Same gift: with 3 pending and count 1, totalCount becomes 4. Different gift, or a
            // call with no arguments: the pending count is sent now as a final gift message and
            // the cache is cleared.
            if (gift != null && gift.pid == this.pid) {
                totalCount = count + this.count
            } else {
                if (this.count > 0 && this.pid > 0) {
                    mLiveManager.sendGiftMessage(0, this.count, this.pid, this.userInfo, true)
                    mEventLogger.logTimedEvent("lv_gift", "continue_clk_send", this.pid.toString(), this.count.toLong())
                }
            }
            comboGiftCache = null
        }

        // A call with no arguments therefore only flushes; a new combo starts only for a positive
        // count with a gift.
        if (count > 0 && gift != null) {
            // The last argument is the count already shown before this tap, e.g. 3 when the total
            // goes from 3 to 4.
            mLiveManager.sendComboGiftMessage(0, totalCount, gift.pid, targetUser, totalCount - count)

            // Each tap replaces the timer, so the final message goes out 3 seconds after the last
            // tap in the run.
            val disposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        // Reads the cache when the timer fires rather than capturing values, and
                        // sends the final message only when the cache has a positive count and
                        // gift id.
                        val comboGiftCount = comboGiftCache?.count ?: 0
                        val comboGiftId = comboGiftCache?.pid ?: 0
                        val comboGiftUser = comboGiftCache?.userInfo
                        if (comboGiftCount > 0 && comboGiftId > 0) {
                            mLiveManager.sendGiftMessage(0, comboGiftCount, comboGiftId, comboGiftUser, true)
                            mEventLogger.logTimedEvent("lv_gift", "continue_clk_send", comboGiftId.toString(), comboGiftCount.toLong())
                            comboGiftCache = null
                        }
                    }, {
                        it.printStackTrace()
                    })
            // The receiver is captured now, so the final message goes to the user targeted at this
            // tap even if targetUser changes later.
            comboGiftCache = ComboGiftCache(totalCount, gift.pid, targetUser, disposable)
        }
    }

    /**
     * Visibility is recorded even before injection so a later selection change knows whether to
     * post.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentShow = isVisibleToUser
        // The hint can arrive before injection, and reading an uninitialized lateinit would throw,
        // hence the check.
        if (mSelectedItem != null && this::rxEventBus.isInitialized) {
            // Showing the panel posts the selected gift's global flag; hiding it always posts
            // false.
            if (isVisibleToUser) {
                rxEventBus.post(ToggleEvent(mSelectedItem!!.isGlobalGift))
                Log.d("GlobalGiftEvent", "setUserVisibleHint post ${mSelectedItem!!.isGlobalGift}")
            } else {
                rxEventBus.post(ToggleEvent(false))
                Log.d("GlobalGiftEvent", "setUserVisibleHint post false")
            }
        }
    }

    /**
     * Looks each id up in the fragment's view once and caches it; returns null without caching
     * when there is no view or no such id.
     */
    override fun findCachedView(viewId: Int) : View? {
        if (viewCache == null)
            viewCache = hashMapOf()
        var cachedView = viewCache!![viewId]

        if (cachedView == null) {
            cachedView = view?.findViewById(viewId) ?: return null
            viewCache!![viewId] = cachedView
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared with the view so a recreated view is never served old View objects from
     * the previous layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
