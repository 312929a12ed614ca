/*
 * Shows a paged grid of gift products for one gift tab and sends the selected gift, with a count,
 * to a live room, a post or a video chat after checking the matching coin or crystal balance. When
 * the view is created it subscribes to account session state, settings, the product catalogue and
 * the live room document. Settings pick the tab; the tab's id list plus room-specific exclusive
 * gifts become the product list, and setupGiftPager slices that list into pages. Callers must set
 * mRoom and giftType before the view is created. A successful send updates the local balance and
 * posts chat messages, and repeated taps on a combo gift are batched through a three-second window
 * held in comboGiftCache.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.kennyc.view.MultiStateView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.viewpagerindicator.CirclePageIndicator

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.account.Balance
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.ceil

import live.stream.audio.voice.chat.cuddle.data.event.CoinGiftEvent
import live.stream.audio.voice.chat.cuddle.data.event.ToggleEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.ExclusiveGift
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftReceiverType
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftTab
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapGridLayoutManager
import live.stream.audio.voice.chat.cuddle.ui.widget.viewpager.GiftViewPager
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.ui.live.LiveWebViewDialog

/**
 * Gift panel page. The host sets mRoom, giftType, targetUser and the callbacks, and the grid
 * adapters report taps back through SelectedCallBack.
 */
class CrystalGiftFragment : BaseFragment(), SelectedCallBack<GiftProduct>, View.OnClickListener {

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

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
    lateinit var jumpRouter: SchemeRouter

    @Inject
    lateinit var mLiveManager: LiveManager

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    lateinit var rxEventBus: EventBus
    @Inject
    lateinit var mFireStoreHelper: FirestoreHelper

    /**
     * Room the gifts go to. A showType of "post" switches sending to the post path and hides the
     * crystal balance, and several handlers return early while this is not yet set.
     */
    lateinit var mRoom: Room

    /**
     * Key that selects the GiftTab from settings, scopes the remembered selection in preferences
     * and picks which exclusive list of the live room applies.
     */
    lateinit var giftType: String

    /**
     * Only passed along with the wallet-balance click event on the Vivi channel.
     */
    var source: Long = 0

    /**
     * Tab chosen from settings in onViewCreated; it supplies the default id list and the banner,
     * and so decides firstPageNum.
     */
    private var mGiftTab: GiftTab? = null

    /**
     * Invoked only after a successful send on the post path, with the total price (price times
     * count), the post id and the product id.
     */
    var sendGiftCallback: ((count: Int, pid: String, giftId: String) -> Unit)? = null

    /**
     * Receiver of the gift. Null sends without a specific user on the room paths, while the video
     * chat path refuses to send without one.
     */
    var targetUser: UserInfo? = null

    /**
     * Closes the surrounding panel, for example after a non-combo gift succeeds or before a wallet
     * opens.
     */
    var mOnDismissCallback: (() -> Unit)? = null

    /**
     * Current selection, restored from preferences in setupGiftPager and replaced by
     * onSelectedChange; every send path returns early while it is null.
     */
    private var mSelectedItem: GiftProduct? = null

    private var mPopupGiftCountWindow: PopupWindow? = null

    /**
     * Mirrors the last setUserVisibleHint value, so selection changes post a ToggleEvent only
     * while this page is visible.
     */
    private var isFragmentShow: Boolean = false

    /**
     * Pending combo batch: the accumulated count, the product id, the receiver and the timer that
     * flushes the batch after three quiet seconds.
     */
    private var comboGiftCache: ComboGiftCache? = null

    /**
     * Room-specific gifts from the live room document; each carries an index used to insert it
     * among the default ids.
     */
    private var exclusiveGiftList: MutableList<ExclusiveGift> = arrayListOf()

    /**
     * Product ids of the selected tab in display order; refreshProductList does nothing while this
     * is empty.
     */
    private var defaultGiftList: MutableList<Int> = arrayListOf()


    /**
     * Grid callback for a tap on a product. Any running combo of the old product is flushed first,
     * so that batch keeps its own id. The choice is then stored per giftType, the count resets to
     * 1, and the buttons switch: combo items hide sendOneGift and show the count-and-send layout,
     * and other items do the reverse.
     */
    override fun onSelectedChange(item: GiftProduct) {
        handleComboGiftInternal()
        mSelectedItem = item
        mPreferencesManager.setSelectedGiftId(giftType, item.pid)
        (findCachedView(R.id.gift_count) as TextView?)?.text = "1"
        (findCachedView(R.id.sendOneGift) as TextView?)?.visibility =
            if (item.combo) View.GONE else View.VISIBLE
        (findCachedView(R.id.sendMultiGiftLayout) as LinearLayout?)?.visibility =
            if (item.combo) View.VISIBLE else View.GONE
        // ToggleEvent carries whether the gift is global; a hidden page does not post, so it
        // cannot override the visible page.
        if (isFragmentShow) {
            rxEventBus.post(ToggleEvent(item.isGlobalGift))
        }
    }

    /**
     * A long press opens the product's ranking page in a web dialog, with the room's live id
     * appended as a query parameter. Products without rankUrl do nothing, and so do calls made
     * before mRoom is set.
     */
    override fun onLongSelectedChange(item: GiftProduct) {
        if (context == null || !this::mRoom.isInitialized) {
            return
        }
        val rankUrl = item.rankUrl ?: return
        LiveWebViewDialog.newInstance("$rankUrl?room_live_id=${mRoom.liveId}")
            .show((context as FragmentActivity).supportFragmentManager, "web_dialog")
        // Ranking pages whose address contains this marker also log their own analytics event.
        if (rankUrl.contains("penguin-toss-rankings")) {
            mEventLogger.logEventWithDetail("lv_gift", "penguin_press", "")
        }
    }

    /**
     * Read by the grid adapters to learn which product is selected.
     */
    override fun getSelectedItem(): GiftProduct? {
        return mSelectedItem
    }

    /**
     * Sets loading placeholders and the empty view, then wires four independent data sources. Each
     * handler rebuilds from whatever state the others left, and every path ends in
     * refreshProductList, which builds the pager only once tab ids exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.coin_amount) as TextView).text = getString(R.string.loading)
        (findCachedView(R.id.crystal_amount) as TextView).text = getString(R.string.loading)
        // The empty state is restyled as an empty-bag message, with a gift icon above a white
        // title and the secondary message hidden.
        val emptyView = (findCachedView(R.id.multiStateView) as MultiStateView)
            .getView(MultiStateView.VIEW_STATE_EMPTY)!!
        emptyView.setPadding(0, 0, 0, 0)
        emptyView.findViewById<TextView>(R.id.errorTitle)
            .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
        emptyView.findViewById<TextView>(R.id.errorTitle).text = getString(R.string.live_bag_empty)
        emptyView.findViewById<TextView>(R.id.errorTitle).setTextColor(emptyView.resources.getColor(R.color.white))
        emptyView.findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding =
            ScreenUtil.dp2px(4)
        emptyView.findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
        (findCachedView(R.id.multiStateView) as MultiStateView).viewState = MultiStateView.VIEW_STATE_LOADING
        // Balance labels keep the loading text until the session has a state, and the balance
        // areas become clickable only from then on.
        mRootStore.observeSessionState().observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe(
            { balanceState ->
                if (balanceState.state != null) {
                    (findCachedView(R.id.ll_coin) as LinearLayout).setOnClickListener(this)
                    (findCachedView(R.id.ll_crystal) as LinearLayout).setOnClickListener(this)
                    (findCachedView(R.id.coin_amount) as TextView).text =
                        balanceState.state!!.coinBalance.toString()
                    (findCachedView(R.id.crystal_amount) as TextView).text =
                        balanceState.state!!.crystalBalance.toString()
                }
            }, StackTracePrinter)

        // Picks the tab whose key equals giftType from one of three lists: the Vivi channel list,
        // the post list when showType is "post", or the default list. No match gives an empty
        // GiftTab, which refreshGiftTab shows as the empty state.
        mRootStore.observeFirestoreSettings().observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe(
            { settings ->
                mGiftTab = if (AppUtils.isViviChannel()) {
                    settings?.giftTabsVido?.find { giftType == it.key }
                        ?: GiftTab()
                } else {
                    // Reads mRoom without the isInitialized check, so outside the Vivi channel
                    // mRoom must be set before settings arrive.
                    if (mRoom.showType.equals("post")) {
                        settings?.giftTabsPost?.find { giftType == it.key } ?: GiftTab()
                    } else {
                        settings?.giftTabs?.find { giftType == it.key } ?: GiftTab()
                    }
                }

                refreshGiftTab()
            }, StackTracePrinter)

        // The catalogue may arrive after the tab, so each catalogue update rebuilds the list with
        // the current tab.
        mRootStore.observeProducts()
            .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe({
                refreshGiftTab()
            }, StackTracePrinter)

        // Exclusive gifts are watched only when a room is set at view creation.
        if (this::mRoom.isInitialized) {
            mFireStoreHelper.observeLiveRoom(mRoom.id) { liveRoom ->
                if (!this::giftType.isInitialized) return@observeLiveRoom
                // "default_gifts" maps to gifts, "default_crystal_gifts" to crystalGifts and
                // "default_game_gifts" to gameGifts. Any other type, or a null list, leaves the
                // current exclusive list and the pager untouched.
                val list = when (giftType) {
                    "default_gifts" -> liveRoom?.gifts
                    "default_crystal_gifts" -> liveRoom?.crystalGifts
                    "default_game_gifts" -> liveRoom?.gameGifts
                    else -> null
                }
                if (list != null) {
                    // Replaced whole rather than merged, so gifts removed from the room disappear
                    // on the next rebuild.
                    exclusiveGiftList.clear()
                    exclusiveGiftList.addAll(list)
                    refreshProductList()
                }

            }
        }


        (findCachedView(R.id.viewPager) as GiftViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Rebinds the cells of the page that has just come into view.
            override fun onPageSelected(position: Int) {
                refreshPage(position)
            }
        })
        (findCachedView(R.id.viewPager) as GiftViewPager).setFragment(parentFragment as DialogFragment)

        // The crystal balance is hidden on the Vivi channel and for post rooms.
        if (AppUtils.isViviChannel() || (this::mRoom.isInitialized && mRoom.showType.equals("post"))) {
            (findCachedView(R.id.ll_crystal) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Applies the current tab. An empty id list shows the empty state and the single-send button,
     * then returns before the pager is touched. Otherwise firstPageNum is set from the banner and
     * the ids are copied into defaultGiftList before the rebuild. While mGiftTab is null,
     * defaultGiftList ends up empty, so the existing pager stays as it was.
     */
    private fun refreshGiftTab() {
        mGiftTab?.let {
            if (it.giftList.isEmpty()) {
                (findCachedView(R.id.multiStateView) as MultiStateView).viewState =
                    MultiStateView.VIEW_STATE_EMPTY
                (findCachedView(R.id.sendOneGift) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.sendMultiGiftLayout) as LinearLayout).visibility =
                    View.GONE
                return
            }
            // Without a complete banner the first page has room for two more gifts. With a
            // complete banner it goes back to 6.
            if (it.banner.isEmpty() || it.bannerUri.isEmpty()) {
                firstPageNum = 8
            } else {
                firstPageNum = 6
            }
        }
        defaultGiftList.clear()
        mGiftTab?.let {
            defaultGiftList.addAll(it.giftList)
        }
        refreshProductList()
    }

    /**
     * Posted to the pager's queue so it runs after the pager has laid out its pages. If the page
     * at this position is a RecyclerView, all its cells are rebound; a missing pager or adapter
     * makes the call do nothing.
     */
    private fun refreshPage( position: Int ) {
        (findCachedView(R.id.viewPager) as GiftViewPager).post {
            val viewPager = findCachedView(R.id.viewPager) as GiftViewPager?
            (if (viewPager == null) null else viewPager.adapter as? GiftViewPagerAdapter)?.getPageView(position)?.apply {
                if (this is RecyclerView) {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Merges the tab's ids with exclusive gifts, turns them into products and rebuilds the pager.
     * Exclusive ids already present keep their default position; the others are inserted at their
     * index, clamped to the end. For example, defaults [10, 11, 12] with pid 20 at index 1 and pid
     * 21 at index 9 give [10, 20, 11, 12, 21]. Ids with no product in the catalogue are dropped,
     * so page sizes count only products that were found.
     */
    private fun refreshProductList() {
        if (defaultGiftList.isNotEmpty()) {
            (findCachedView(R.id.multiStateView) as MultiStateView?)?.apply {
                viewState = MultiStateView.VIEW_STATE_CONTENT
            }
            val idList: MutableList<Int> = arrayListOf()
            idList.addAll(defaultGiftList)
            exclusiveGiftList.forEach {
                if (!idList.contains(it.pid)) {
                    idList.add(if (it.index >= idList.size) idList.size else it.index, it.pid)
                }
            }
            val products: ArrayList<GiftProduct> = arrayListOf()
            val allCrystalGifts = mRootStore.products
                .getProducts(GiftProduct::class.java)
            idList.forEach { id ->
                allCrystalGifts.find { it.pid == id }?.let {
                    products.add(it)
                }
            }
            setupGiftPager(products)
        }
    }

    /**
     * Builds one four-column grid page for the list and appends it to both the pager adapter and
     * adapters. Only page 0 gets the span lookup. It needs the fragment attached, because context
     * is dereferenced.
     */
    private fun createGiftPage(position:Int, list: List<GiftProduct>, pagerAdapter: GiftViewPagerAdapter,
                               adapters: MutableList<CrystalGiftGridAdapter>) {
        val context = context!!

        val inflate = LayoutInflater.from(context)
        val rlv = inflate.inflate(R.layout.fragment_live_gift_pager, null) as RecyclerView
        val manager = WrapGridLayoutManager(getContext(), 4)
        val adapter = CrystalGiftGridAdapter(context)
        adapter.glideLoadCoverUtils = mGlideLoadCoverUtils
        adapter.mClickUtil = mClickUtil
        adapter.mSelectedCallback = this
        adapter.jumpRouter = jumpRouter
        // Only the first page shows the tab banner, and only when both banner and link are set
        adapter.updateData(if (position == 0 && mGiftTab?.banner?.isNotEmpty() == true && mGiftTab?.bannerUri?.isNotEmpty() == true) mGiftTab else null,
            list.toMutableList())

        rlv.adapter = adapter
        if (position == 0) {
            manager.spanSizeLookup = GeneralSpanSizeLookup(4, adapter)
        }
        rlv.layoutManager = manager
        adapter.notifyDataSetChanged()
        pagerAdapter.addView(rlv)
        adapters.add(adapter)
    }

    /**
     * Rebuilds the whole pager from the list. The selection is restored from preferences for
     * giftType, and the pager opens on the page that holds it. Page 0 holds firstPageNum items and
     * later pages hold 8 each. With firstPageNum 6 and 21 products there are 1 + ceil(15 / 8) = 3
     * pages, sliced as [0, 6), [6, 14) and [14, 21).
     */
    private fun setupGiftPager(list: List<GiftProduct>) {

        val pagerAdapter = GiftViewPagerAdapter()

        val adapters: MutableList<CrystalGiftGridAdapter> = arrayListOf()
        val selectedId = mPreferencesManager.getSelectedGiftId(giftType)
        var selectItem = list.indexOfFirst { item ->
            selectedId != null && item.pid == selectedId
        }

        // A stored id missing from this list, or no stored id at all, falls back to the first
        // product.
        if (selectItem == -1) {
            selectItem = 0
        }
        var selectPage = 0
        if (selectItem >= 0) {
            // With firstPageNum 6, index 5 is on page 0, index 13 is on page 1 + (13 - 6) / 8 = 1,
            // and index 14 is on page 1 + 8 / 8 = 2.
            selectPage = if (selectItem < firstPageNum) {
                0
            } else {
                1 + (selectItem - firstPageNum) / 8
            }

            if (list.isNotEmpty()) {
                // Passes the restored item through onSelectedChange, so the count, the buttons,
                // the stored id and the combo flush match a user tap.
                onSelectedChange(list[selectItem])
            }
        }

        // The first page holds firstPageNum gifts, every further page holds 8
        val pages = if (list.size > firstPageNum) 1 + ceil((list.size - firstPageNum) / 8.0).toInt() else 1

        for (i in 0 until pages) {
            if (i == 0) {
                createGiftPage(i,list.subList(0, if (list.size < firstPageNum) list.size else firstPageNum),
                    pagerAdapter, adapters)
            } else {
                // The end is clamped to list.size, so the last page may hold fewer than 8 items.
                createGiftPage(i,list.subList(firstPageNum + (i - 1) * 8,
                    if (list.size < firstPageNum + i * 8) list.size else firstPageNum + i * 8),
                    pagerAdapter, adapters)
            }
        }

        (findCachedView(R.id.viewPager) as GiftViewPager).adapter = pagerAdapter
        (findCachedView(R.id.viewPager) as GiftViewPager).currentItem = selectPage
        // After the adapter swap, the dot indicator is rebound to the pager and shown only when
        // the products overflow the first page.
        pagerAdapter.notifyDataSetChanged()

        (findCachedView(R.id.viewpager_dot) as CirclePageIndicator).setViewPager(findCachedView(R.id.viewPager) as GiftViewPager)
        (findCachedView(R.id.viewpager_dot) as CirclePageIndicator).visibility =
            if (list.size > firstPageNum) View.VISIBLE else View.GONE

        (findCachedView(R.id.send) as TextView).setOnClickListener(this)
        (findCachedView(R.id.countLayout) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.sendOneGift) as TextView).setOnClickListener(this)

        // Rebinds the opened page once layout has run, through the posted refreshPage.
        refreshPage(selectPage)
    }

    /**
     * Shared click handler for the send buttons, the balance areas and the count selector;
     * ClickThrottle rejects rapid repeats before any branch runs.
     */
    override fun onClick(view: View) {
        if (!mClickUtil.tryAcquire()) return
        when (view.id) {
            // The count is the gift_count text, set to "1" by onSelectedChange or copied from a
            // popup entry, and parsed as Int.
            R.id.send -> {
                if (AppUtils.isViviChannel()) {
                    sendVideoChatGift((findCachedView(R.id.gift_count) as TextView).text.toString()
                        .toInt())
                } else {
                    sendGift((findCachedView(R.id.gift_count) as TextView).text.toString()
                        .toInt())
                }
            }
            R.id.sendOneGift -> {
                if (AppUtils.isViviChannel()) {
                    sendVideoChatGift(1)
                } else {
                    sendGift(1)
                }
            }
            // The coin balance opens a wallet. On the Vivi channel that is the Vivi wallet plus a
            // timed event; otherwise the panel closes first and then the coin wallet opens.
            R.id.ll_coin -> {
                if (this::mRoom.isInitialized) {
                    mEventLogger.logEventWithDetail("lv_gift", "balance_clk", mRoom.id)
                }
                if (AppUtils.isViviChannel()) {
                    Navigator.openViviWallet("gift")
                    logger?.logTimedEvent("vivi_video_call_rm",
                        "gift_coin_balance_clk",
                        mRootStore.account.uid.toString(),
                        source)
                } else {
                    mOnDismissCallback?.invoke()
                    Navigator.openCoinWallet()
                }
            }
            // The crystal balance opens the crystal URL from settings through the scheme router.
            // An empty URL does nothing, and the click is ignored before mRoom is set.
            R.id.ll_crystal -> {
                if (!this::mRoom.isInitialized) {
                    return
                }
                mRootStore.firestoreSettings.crystalUrl.also { url ->
                    if (url.isNotEmpty()) {
                        jumpRouter.openUri(url, "", "")
                        mEventLogger.logEventWithDetail("lv_gift",
                            "crystal_balance_clk",
                            mRoom.userInfo.uid.toString())
                    }
                }

            }
            // Toggles the count popup, and a second tap while it shows just closes it. Opening
            // flushes any running combo first. The Vivi channel has no count choice.
            R.id.countLayout -> {
                if (AppUtils.isViviChannel()) {
                    return
                }
                handleComboGiftInternal()
                if (mPopupGiftCountWindow?.isShowing == true) {
                    mPopupGiftCountWindow?.dismiss()
                    return
                }

                // The popup is recreated on every open, so no state carries over between opens.
                mPopupGiftCountWindow = PopupWindow(view.context)

                mPopupGiftCountWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                mPopupGiftCountWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.popup_live_gift_count, null) as ViewGroup

                // Each entry copies its own text into gift_count, so the entries' labels are the
                // counts a user can pick.
                for (j in 0 until contentView.childCount) {
                    contentView.getChildAt(j).setOnClickListener { v ->
                        (findCachedView(R.id.gift_count) as TextView).text =
                            (v as TextView).text
                        mPopupGiftCountWindow?.dismiss()
                    }
                }
                // Dismisses the popup when the anchor leaves the window. It is unregistered when the
                // popup is dismissed, so listeners do not pile up on repeated opens.
                val detachListener = object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(v: View) {
                        mPopupGiftCountWindow?.dismiss()
                        v.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewAttachedToWindow(v: View) {}
                }
                mPopupGiftCountWindow?.apply {
                    setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.transparent))
                    isOutsideTouchable = true
                    isTouchable = true
                    // Not focusable, so showing it does not take focus from the panel beneath.
                    isFocusable = false
                    this.contentView = contentView
                    // However the popup is dismissed, the detach listener is removed and the arrow
                    // goes back to pointing down.
                    setOnDismissListener {
                        view.removeOnAttachStateChangeListener(detachListener)
                        (findCachedView(R.id.arrow) as ImageView).setImageDrawable(ContextCompat.getDrawable(context!!,
                            R.drawable.live_white_arrow_down))
                    }
                }
                view.addOnAttachStateChangeListener(detachListener)
                contentView.requestLayout()
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // Placed in screen coordinates with no gravity, at the anchor's left edge and 152
                // dp above its top; the arrow points up while the popup is open.
                mPopupGiftCountWindow?.showAtLocation(view,
                    0,
                    location[0],
                    location[1] - ScreenUtil.dp2px(152))
                (findCachedView(R.id.arrow) as ImageView).setImageDrawable(ContextCompat.getDrawable(context!!,
                    R.drawable.live_white_arrow_up))
            }
        }
    }

    // Number of gifts on the first pager page; it grows to 8 when the tab has no banner
    private var firstPageNum: Int = 6

    override fun layoutResId(): Int {
        return R.layout.fragment_live_gift
    }

    /**
     * Entry point for the non-Vivi send buttons: "post" rooms reward the post, all other rooms
     * reward the live room, and nothing happens before mRoom is set.
     */
    fun sendGift(count: Int) {
        if (!this::mRoom.isInitialized) return
        if (mRoom.showType == "post") {
            sendGiftFromPost(count)
        } else {
            sendGiftByType(count)
        }
    }

    /**
     * Sends to a post. It needs a real login (otherwise the login screen opens), a selection and a
     * loaded balance. A host-only gift is refused with a toast when the chosen target is not the
     * room owner; having no target is allowed.
     */
    fun sendGiftFromPost(count: Int) {
        if (!this::mRoom.isInitialized) return
        if (!mRootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }
        val product = mSelectedItem ?: return

        if (product.receiverType == GiftReceiverType.TYPE_HOST.code && targetUser != null) {
            if (targetUser!!.uid != mRoom.userInfo.uid) {
                ToastUtil.showResId(R.string.live_send_gift_only_host)
                return
            }
        }

        val stateReducer = mRootStore.sessionState
        // Without a loaded balance, nothing is sent and nothing is shown.
        val balance = stateReducer.state ?: return
        if (AppUtils.isViviChannel()) {
            adjustEventLogger.trackEvent("nzulm3")
        } else {
            adjustEventLogger.trackEvent("7wfo9u")
        }

        // Logged before the balance check, so it also counts attempts that end in a recharge
        // prompt.
        mEventLogger.logTimedEvent("lv_gift", "crystal_gift_send", product.pid.toString(), count.toLong())

        // Checks the wallet that matches the gift. With 100 coins and a price of 30, a count of 3
        // leaves 10 and sends; a count of 4 would give -20 and falls to the else branch.
        if ((if (product.isCrystalGift) balance.crystalBalance else balance.coinBalance)
            - product.price * count >= 0
        ) {
            // bindUntilEvent drops the result once the fragment is destroyed. The request runs on
            // io and its result is handled on the main thread. Code 0 is success, 1000 shows the
            // frozen-account dialog and 205 offers a recharge; any other code is ignored.
            mLiveDataManager.rewardGiftFromPost(mRoom.postId ?: "",
                product.pid.toString(),
                count)
                .compose(bindUntilEvent<Result<Void>>(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result.code) {
                        0 -> {
                            onGiftSent(product = product,
                                balance = balance,
                                count = count)
                            // Reports the total price (price times count), not the count.
                            sendGiftCallback?.invoke(product.price * count,
                                mRoom.postId ?: "",
                                product.pid.toString())
                        }
                        1000 -> {
                            AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager,
                                "account frozen")
                        }
                        205 -> {
                            mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "imp")

                            LoadingDialog.LoadingDialogBuilder(context!!).apply {
                                title(R.string.live_gift_recharge_dialog_title)
                                content(R.string.live_gift_recharge_dialog_content)
                                positiveText(R.string.live_gift_recharge_dialog_ok)
                                negativeText(R.string.cancel)
                                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                                    mOnDismissCallback?.invoke()
                                    dialog.dismiss()
                                    Navigator.openCoinWallet()
                                    mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "ok")
                                })
                                onNegative(DismissDialogListener)
                                build().show()
                            }
                        }
                    }
                }, StackTracePrinterD)
        } else {
            // Too few crystals only shows a toast. Too few coins offers a recharge dialog whose
            // confirm button closes the panel and opens the coin wallet.
            if (product.isCrystalGift) {
                ToastUtil.showResId(R.string.live_crystal_not_enough)
            } else {
                LoadingDialog.LoadingDialogBuilder(context!!).apply {
                    title(R.string.live_gift_recharge_dialog_title)
                    content(R.string.live_gift_recharge_dialog_content)
                    positiveText(R.string.live_gift_recharge_dialog_ok)
                    negativeText(R.string.cancel)
                    onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                        mOnDismissCallback?.invoke()
                        dialog.dismiss()
                        Navigator.openCoinWallet()
                    })
                    onNegative(DismissDialogListener)
                    build().show()
                }
            }
        }
    }

    /**
     * Video chat variant. It needs a login, a selection, a target user and a loaded balance, and
     * mRoom.vid is dereferenced as non-null. It has no host-only check, and a short balance opens
     * the Vivi wallet directly.
     */
    fun sendVideoChatGift(count: Int) {
        if (!this::mRoom.isInitialized) return
        if (!mRootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }
        val product = mSelectedItem ?: return
        // Video chat gifts always go to a specific user.
        if (targetUser == null) return

        val balance = mRootStore.sessionState.state ?: return
        val currentBalance = if (product.isCrystalGift) balance.crystalBalance else balance.coinBalance
        if (AppUtils.isViviChannel()) {
            adjustEventLogger.trackEvent("nzulm3")
        } else {
            adjustEventLogger.trackEvent("7wfo9u")
        }

        if (currentBalance - product.price * count >= 0) {
            // Count and ids go as strings here, with the receiver taken from targetUser and the
            // video id from mRoom.
            mLiveDataManager.videoChatGift(targetUser!!.uid.toString(),
                product.pid.toString(),
                count.toString(),
                mRoom.vid!!)
                .compose(bindUntilEvent<Result<Void>>(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result.code) {
                        0 -> {
                            onGiftSent(product = product,
                                balance = balance,
                                count = count)
                        }
                        1000 -> {
                            AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager,
                                "account frozen")
                        }
                        205 -> {
                            mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "imp")

                            LoadingDialog.LoadingDialogBuilder(context!!).apply {
                                title(R.string.live_gift_recharge_dialog_title)
                                content(R.string.live_gift_recharge_dialog_content)
                                positiveText(R.string.live_gift_recharge_dialog_ok)
                                negativeText(R.string.cancel)
                                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                                    dialog.dismiss()
                                    Navigator.openCoinWallet()
                                    mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "ok")
                                })
                                onNegative(DismissDialogListener)
                                build().show()
                            }
                        }
                    }
                }, StackTracePrinterD)
        } else {
            // Opens the Vivi wallet with no dialog or toast, for coin and crystal gifts alike.
            Navigator.openViviWallet("gift")
        }
    }


    /**
     * Bookkeeping after a success, shared by all three send paths. It deducts price times count
     * from the matching balance and dispatches it so the labels update at once. It then routes the
     * chat message through the combo batch or sends it directly, closes the panel for non-combo
     * gifts and reports the spend. Last, it dispatches a refresh so the server balance replaces
     * the local estimate.
     */
    private fun onGiftSent(product: GiftProduct, balance: Balance, count: Int) {
        // The first-send event is tracked only while the stored flag is not true; setting the flag
        // afterwards limits it to once per stored preference.
        val isFirstSend = mPreferencesManager.isUserFirstSendGift == true
        if (!isFirstSend) {
            if (AppUtils.isViviChannel()) {
                adjustEventLogger.trackEvent("bi979e")
            } else {
                adjustEventLogger.trackEvent("up11qj")
            }
            mPreferencesManager.isUserFirstSendGift = true
        }

        // Changes the Balance read before the request, so the deduction starts from the value at
        // send time.
        if (product.isCrystalGift) {
            balance.crystalBalance -= product.price * count
        } else {
            balance.coinBalance -= product.price * count
        }

        mRootStore.dispatch(LiveBalanceStateReducer.UpdaterAction(balance)).subscribe()

        // Only single sends of a combo gift enter the combo batch; a send with a larger count goes
        // out at once as one message.
        if (product.isComboGift && count == 1) {
            handleComboGiftInternal(count, product)
        } else {
            mLiveManager.sendGiftMessage(0, count, product.pid, targetUser)
        }

        // Combo gifts keep the panel open, so the user can tap again within the combo window.
        if (!product.isComboGift) {
            mOnDismissCallback?.invoke()
        }

        val value = product.price * count
        val map = hashMapOf<String, Any>()
        // The spend amount is stored under this key and is also passed as the event value.
        map["virtual_currency_name"] = value
        logger.logTimedEventWithParams("spend_virtual_currency",
            product.listenerReportCategory,
            product.pid.toString(),
            value.toLong(),
            map)

        // Coin gifts to the room owner, or with no target, are announced on the event bus with
        // their total value and post id.
        if (product.isCoinGift &&
            (targetUser == null || mRoom.userInfo.uid == targetUser?.uid)) {
            rxEventBus.post(CoinGiftEvent(value, product.pid, mRoom.postId ?: ""))
        }
        // This refresh follows the local deduction and replaces it with the server value.
        mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()
    }

    /**
     * Live-room send with the same checks and balance logic as sendGiftFromPost, but it also sends
     * the user's avatar and badge ids. It closes the panel after a frozen account, a server 205 or
     * a coin shortfall. A crystal shortfall only shows a toast and leaves the panel open.
     */
    private fun sendGiftByType(count: Int) {
        if (!this::mRoom.isInitialized) return
        if (!mRootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }
        val product = mSelectedItem ?: return

        if (product.receiverType == GiftReceiverType.TYPE_HOST.code && targetUser != null) {
            if (targetUser!!.uid != mRoom.userInfo.uid) {
                ToastUtil.showResId(R.string.live_send_gift_only_host)
                return
            }
        }

        val stateReducer = mRootStore.sessionState
        val balance = stateReducer.state ?: return
        if (AppUtils.isViviChannel()) {
            adjustEventLogger.trackEvent("nzulm3")
        } else {
            adjustEventLogger.trackEvent("7wfo9u")
        }

        mEventLogger.logTimedEvent("lv_gift", "crystal_gift_send", product.pid.toString(), count.toLong())

        if ((if (product.isCrystalGift) balance.crystalBalance else balance.coinBalance)
            - product.price * count >= 0
        ) {
            mLiveDataManager.rewardGift(mRoom.id,
                product.pid,
                count, null, targetUser?.uid,
                LiveState.getUserInfo()?.avatarId,
                LiveState.getUserInfo()?.badgeId)
                .compose(bindUntilEvent<Result<Void>>(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result.code) {
                        0 -> {
                            onGiftSent(product = product,
                                balance = balance,
                                count = count)
                        }
                        1000 -> {
                            AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager,
                                "account frozen")
                            mOnDismissCallback?.invoke()
                        }
                        205 -> {
                            mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "imp")

                            LoadingDialog.LoadingDialogBuilder(context!!).apply {
                                title(R.string.live_gift_recharge_dialog_title)
                                content(R.string.live_gift_recharge_dialog_content)
                                positiveText(R.string.live_gift_recharge_dialog_ok)
                                negativeText(R.string.cancel)
                                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                                    dialog.dismiss()
                                    Navigator.openCoinWallet()
                                    mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "ok")
                                })
                                onNegative(DismissDialogListener)
                                build().show()
                            }
                            mOnDismissCallback?.invoke()
                        }
                    }
                }, StackTracePrinterD)
        } else {
            if (product.isCrystalGift) {
                ToastUtil.showResId(R.string.live_crystal_not_enough)
            } else {
                LoadingDialog.LoadingDialogBuilder(context!!).apply {
                    title(R.string.live_gift_recharge_dialog_title)
                    content(R.string.live_gift_recharge_dialog_content)
                    positiveText(R.string.live_gift_recharge_dialog_ok)
                    negativeText(R.string.cancel)
                    // The confirm button uses DismissAndEndCallListener here, not the coin-wallet
                    // callback used in the other paths.
                    onPositive(DismissAndEndCallListener)
                    onNegative(DismissDialogListener)
                    build().show()
                }
                mOnDismissCallback?.invoke()
            }
        }
    }

    // Flushes a pending combo of another gift, then starts or extends the combo of [product]
    private fun handleComboGiftInternal(count: Int = 0, product: GiftProduct? = null) {
        // Called with no arguments (on a selection change or when the count popup opens), it only
        // flushes. Example: the first tap of a combo gift, with count 1 and no cache, sends a
        // combo message with total 1 and prior 0, then caches 1. A second tap on the same product
        // within three seconds cancels the timer and adds the cached 1 for a total of 2. It sends
        // a combo message with total 2 and prior 1, then caches 2 with a fresh timer. After three
        // quiet seconds, the timer sends the final message for 2 and clears the cache.
        var finalCount = count

        if (comboGiftCache != null) {
            // The timer is cancelled whether the batch continues or is flushed, so an old timer
            // never fires on a replaced cache.
            if (comboGiftCache?.disposable?.isDisposed != true) {
                comboGiftCache?.disposable?.dispose()
                comboGiftCache?.disposable = null
            }
            if (product?.pid == comboGiftCache?.pid) {
                finalCount += comboGiftCache!!.count
            } else {
                // A different product, or none, flushes the old batch as one final message flagged
                // true with its own receiver, and logs it; batches with a count or id that is not
                // positive are discarded.
                if ((comboGiftCache?.count ?: 0) > 0 && (comboGiftCache?.pid ?: 0) > 0) {
                    mLiveManager.sendGiftMessage(0,
                        comboGiftCache?.count!!,
                        comboGiftCache?.pid!!,
                        comboGiftCache?.userInfo,
                        true)
                    mEventLogger.logTimedEvent("lv_gift",
                        "continue_clk_send",
                        comboGiftCache?.pid!!.toString(),
                        comboGiftCache?.count!!.toLong())
                }
            }
            // Cleared in both cases; a continued batch is recreated below with the summed count.
            comboGiftCache = null
        }

        if (count > 0 && product != null) {
            // The last argument is finalCount minus this tap's count, which is the total already
            // sent in the batch before this tap.
            mLiveManager.sendComboGiftMessage(0, finalCount, product.pid, targetUser, finalCount - count)
            // Three-second timer observed on the main thread; each tap on the same product
            // disposes it and starts a new one.
            comboGiftCache = ComboGiftCache(finalCount,
                product.pid,
                targetUser,
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Reads the cache as it stands when the timer fires, which is the batch
                        // this timer was made for, since any later tap disposes this timer first.
                        if ((comboGiftCache?.count ?: 0) > 0 && (comboGiftCache?.pid ?: 0) > 0) {
                            mLiveManager.sendGiftMessage(0,
                                comboGiftCache?.count!!,
                                comboGiftCache?.pid!!,
                                comboGiftCache?.userInfo,
                                true)
                            mEventLogger.logTimedEvent("lv_gift",
                                "continue_clk_send",
                                comboGiftCache?.pid!!.toString(),
                                comboGiftCache?.count!!.toLong())
                            comboGiftCache = null
                        }

                    }, StackTracePrinterD))

        }
    }

    /**
     * Visibility set by the pager. When this page is shown, it posts the selected gift's global
     * flag; when hidden, it posts false. It returns early if nothing is selected or injection has
     * not run yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentShow = isVisibleToUser
        if (mSelectedItem == null || !this::rxEventBus.isInitialized) return
        // Hidden pages send false, so global-gift state from this tab is cleared when another tab
        // shows.
        if (isVisibleToUser) {
            val toggleEvent = ToggleEvent(mSelectedItem!!.isGlobalGift)
            rxEventBus.post(toggleEvent)
            Log.d("GlobalGiftEvent", "setUserVisibleHint post ${mSelectedItem!!.isGlobalGift}")
        } else {
            val toggleEvent = ToggleEvent(false)
            rxEventBus.post(toggleEvent)
            Log.d("GlobalGiftEvent", "setUserVisibleHint post false")
        }
    }

    /**
     * View lookups remembered by id. With getOrPut a null result is looked up again on the next
     * call, so ids requested before the view exists are found once it does.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        return viewCache?.getOrPut(viewId,
            defaultValue = { view?.findViewById<View>(viewId) })
    }

    /**
     * Cleared in onDestroyView, so a recreated view is never served views from the destroyed one.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
