/*
 * Shows the gift panel for one activity product: it keeps the coin and crystal balances on screen
 * and builds a paged grid from the catalog gifts listed in the product's gift id list. Each
 * catalog emission rebuilds the pages, with 6 gifts on the first page and 8 on each later one, and
 * restores the gift last chosen for this activity. The grid adapters report taps back through
 * SelectedCallBack, which updates the send controls and the stored choice. A send checks login,
 * the receiver rule and the locally cached balance before calling rewardGift. On success it
 * deducts the price locally and either announces the gift at once or adds it to a combo cache,
 * which is flushed after 3 seconds without a repeat tap or when another gift or the count picker
 * is used.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.kennyc.view.MultiStateView
import com.trello.rxlifecycle2.android.FragmentEvent
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_live_gift.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.CoinGiftEvent
import live.stream.audio.voice.chat.cuddle.data.event.ToggleEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftReceiverType
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.live.LiveWebViewDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapGridLayoutManager
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.dp
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.ceil

class ActivitiesGiftFragment : BaseFragment(), SelectedCallBack<GiftProduct>, View.OnClickListener {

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

    /**
     * When null, gifts are sent without a receiver uid and pass the host-only check; otherwise
     * that check compares this user with the room owner.
     */
    var targetUser: UserInfo? = null
    /**
     * Invoked only after a successful send of a gift that is not a combo gift, so combo gifts keep
     * the panel open for repeat taps.
     */
    var mOnDismissCallback: (() -> Unit)? = null
    /**
     * Set only through onSelectedChange; the grid adapters read it back through getSelectedItem,
     * and sendGift does nothing while it is null.
     */
    private var selectedItem: GiftProduct? = null
    private var popupGiftCountWindow: PopupWindow? = null
    /**
     * Mirrors the last setUserVisibleHint value, so onSelectedChange posts a ToggleEvent only
     * while this page is visible.
     */
    private var isFragmentShow = false
    /**
     * Holds the running combo total, its gift id, its receiver and the pending 3-second flush
     * timer; null when no combo is waiting.
     */
    private var comboGiftCache: ComboGiftCache? = null

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * The click, long-press and send paths check whether this is initialized and do nothing (or
     * skip logging) while it is unset.
     */
    lateinit var mRoom: Room
    /**
     * Never checked before use: the product observer, refreshUI and createGiftPage read it, so it
     * must be set before the view is created.
     */
    lateinit var mProduct: ActivitiesProduct

    fun getMainScrollableView(): Nothing? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder stays until the first session state that carries a balance.
        coin_amount.text = getString(R.string.loading)
        crystal_amount.text = getString(R.string.loading)
        multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT

        mRootStore
                .observeSessionState()
                .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe(
            {
                // Wallet taps are wired only once a balance is known, so taps before the first
                // balance arrives do nothing.
                it.state?.let { balance ->
                    ll_coin.setOnClickListener(this)
                    ll_crystal.setOnClickListener(this)
                    coin_amount.text = balance.coinBalance.toString()
                    crystal_amount.text = balance.crystalBalance.toString()
                }
            },
            { it.printStackTrace() })

        // Gifts keep the order of mProduct.giftList; ids missing from the catalog are dropped, and
        // a null giftList builds no pages at all.
        mRootStore
                .observeProducts()
                .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe(
            { products ->
                mProduct.giftList?.let { giftList ->
                    val gifts = giftList.mapNotNull { id ->
                        products.getProducts(GiftProduct::class.java).firstOrNull { it.pid == id }
                    }
                    refreshUI(gifts)
                }
            },
            { it.printStackTrace() })

        // Rebinds the grid of the newly selected page each time the user swipes.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                notifyRecyclerViewAdapterForMarquee(position)
            }
        })
        // The cast fails unless the parent fragment is a DialogFragment.
        viewPager.setFragment(parentFragment as DialogFragment)
    }

    /**
     * Asks the pager adapter for the page view at this position and rebinds all its items; it does
     * nothing if the pager is gone, the adapter is another type or the page is not a RecyclerView
     * with an adapter.
     */
    private fun notifyRecyclerViewAdapterForMarquee(position: Int) {
        val viewPager = viewPager ?: return
        val adapter = viewPager.adapter

        if (adapter is GiftViewPagerAdapter) {
            val currentView = adapter.getPageView(position)
            if (currentView is RecyclerView && currentView.adapter != null) {
                currentView.adapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * Builds one 4-column grid page wired to the shared helpers, with this fragment as its
     * selection callback. It then appends the page to the pager adapter and the grid adapter to
     * giftGridAdapters, so index i in each is page i.
     */
    private fun createGiftPage(i: Int, gifts: List<GiftProduct>, pagerAdapter: GiftViewPagerAdapter, giftGridAdapters: MutableList<ActivitiesGiftGridAdapter>) {
        val page = LayoutInflater.from(context!!).inflate(R.layout.fragment_live_gift_pager, null) as RecyclerView

        val layoutManager = WrapGridLayoutManager(getContext(), 4)
        val adapter = ActivitiesGiftGridAdapter(context!!)
        adapter.apply {
            setProduct(mProduct)
            setGlideLoadCoverUtils(mGlideLoadCoverUtils)
            setClickUtil(mClickUtil)
            setCallback(this@ActivitiesGiftFragment)
            setJumpRouter(jumpRouter)
        }
        // Only the first page receives the product as its first argument; later pages get null and
        // hold gifts only.
        adapter.setProductList(if (i == 0) mProduct else null, gifts.toMutableList())
        page.adapter = adapter
        if (i == 0) {

            // On the first page, items of view type 1 take 2 of the 4 columns and all others take
            // 1, so one such item plus two gifts fill a row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        1 -> 2
                        else -> 1
                    }
                }
            }
        }
        page.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        pagerAdapter.addView(page)
        giftGridAdapters.add(adapter)
    }

    override fun getSelectedItem(): GiftProduct? = selectedItem

    /**
     * Flushes any combo still pending for the previous gift before switching, because
     * sendComboGift with no arguments only flushes and never starts a new timer.
     */
    override fun onSelectedChange(item: GiftProduct) {
        sendComboGift()
        selectedItem = item

        // Stored per activity aid, so the next refreshUI for this activity preselects the same
        // gift.
        mPreferencesManager.setSelectedCustomGiftId(mProduct.aid, item.pid)

        // Every new selection resets the count to 1.
        gift_count?.text = "1"
        // Gifts with combo set use the multi-send layout with the count picker; all others use the
        // single-send button.
        sendOneGift.visibility = if (!item.combo) View.VISIBLE else View.GONE
        sendMultiGiftLayout.visibility = if (!item.combo) View.GONE else View.VISIBLE
        if (isFragmentShow)
            rxEventBus.post(ToggleEvent(item.isGlobalGift))
    }

    /**
     * Opens the gift's rank page with the room's live id appended as a query parameter. It needs a
     * context and mRoom, and gifts without a rankUrl do nothing.
     */
    override fun onLongSelectedChange(item: GiftProduct) {
        if (context != null && this::mRoom.isInitialized) {
            item.rankUrl?.let {
                LiveWebViewDialog.newInstance("$it?room_live_id=${mRoom.liveId}")
                    .show((context as FragmentActivity).supportFragmentManager, "web_dialog")
                // The extra analytics event is logged only for rank URLs containing that path
                // fragment.
                if (it.contains("penguin-toss-rankings"))
                    mEventLogger.logEventWithDetail(
                            "lv_gift",
                            "penguin_press",
                            ""
                    )
            }
        }
    }

    /**
     * Rebuilds every page and grid adapter from scratch, selects the stored or first gift, and
     * jumps the pager to the page that holds it.
     */
    private fun refreshUI(result: List<GiftProduct>) {
        val pagerAdapter = GiftViewPagerAdapter()
        val giftGridAdapters = mutableListOf<ActivitiesGiftGridAdapter>()

        // An unknown or missing stored id gives -1 from indexOfFirst, which falls back to the
        // first gift.
        val selectedItemId = mPreferencesManager.getSelectedCustomGiftId(this.mProduct.aid)
        var findIndex = result.indexOfFirst { it.pid == selectedItemId }
        if (findIndex == -1) findIndex = 0
        // The first page holds 6 gifts, every following page 8
        val defaultSelectedPosition = if (findIndex >= 0) {
            // Indices 0 to 5 are on page 0, and later indices map as (i - 6) / 8 + 1. For example,
            // index 13 gives 7 / 8 + 1 = 1 and index 14 gives 8 / 8 + 1 = 2.
            val page = if (findIndex !in 0..5) {
                (findIndex - 6) / 8 + 1
            } else 0
            // With an empty list, index 0 would be out of range, so no selection is made.
            if (result.isNotEmpty()) {
                // Routing through onSelectedChange also flushes any pending combo, stores the
                // choice and sets the send controls.
                onSelectedChange(result[findIndex])
            }
            page
        } else {
            0
        }

        // For example, 14 gifts give 1 + ceil(8 / 8) = 2 pages and 15 give 1 + ceil(9 / 8) = 3.
        // Six or fewer gifts, including none, give a single page.
        val pagesNum = if (result.size > 6) {
            1 + ceil(((result.size - 6) / 8.toDouble())).toInt()
        } else 1
        for (i in 0 until pagesNum) {
            if (i == 0) {
                // The first page takes min(size, 6) gifts.
                val giftsTop = result.subList(0, if (result.size < 6) result.size else 6)
                createGiftPage(i, giftsTop, pagerAdapter, giftGridAdapters)
            } else {
                // Page i takes indices from (i - 1) * 8 + 6 up to min(size, i * 8 + 6). With 15
                // gifts, page 2 is index 14 only.
                val giftsBottom = result.subList((i - 1) * 8 + 6, if (result.size < i * 8 + 6) result.size else i * 8 + 6)
                createGiftPage(i, giftsBottom, pagerAdapter, giftGridAdapters)
            }
        }
        // refresh gift pager ui
        viewPager.adapter = pagerAdapter
        // Moves to the page computed above, so the preselected gift is on screen.
        viewPager.currentItem = defaultSelectedPosition
        pagerAdapter.notifyDataSetChanged()
        viewpager_dot.setViewPager(viewPager)
        // Dots show only when there is more than one page.
        viewpager_dot.visibility = if (result.size > 6) View.VISIBLE else View.GONE


        // The send controls are wired only after the first build, so they cannot fire before a
        // gift is selected.
        send.setOnClickListener(this)
        countLayout.setOnClickListener(this)
        sendOneGift.setOnClickListener(this)

        // Deferred to a later main-thread message, after the new adapter and current item set
        // above have been applied, so the page view can be found.
        viewPager.post(
                Runnable {
                    notifyRecyclerViewAdapterForMarquee(defaultSelectedPosition)
                }
        )

    }

    /**
     * Taps the throttle rejects are dropped entirely.
     */
    override fun onClick(v: View) {
        if (mClickUtil.tryAcquire()) {
            when (v.id) {
                R.id.ll_coin -> {
                    // The wallet opens even without a room; only the analytics event needs mRoom.
                    if (this::mRoom.isInitialized)
                        mEventLogger.logEventWithDetail(
                                "lv_gift",
                                "balance_clk",
                                mRoom.id
                        )
                    Navigator.openCoinWallet()
                }
                R.id.ll_crystal -> {
                    // Nothing happens without a room or when no crystal URL is configured.
                    if (!this::mRoom.isInitialized) return
                    val crystalUrl = mRootStore.firestoreSettings.crystalUrl
                    if (crystalUrl.isNotEmpty()) {
                        jumpRouter.openUri(crystalUrl, "", "")
                        mEventLogger.logEventWithDetail(
                                "lv_gift",
                                "crystal_balance_clk",
                                mRoom.userInfo.uid.toString()
                        )
                    }
                }
                // Flushes any pending combo first. A second tap while the picker is open only
                // closes it.
                R.id.countLayout -> {
                    sendComboGift()
                    if (popupGiftCountWindow?.isShowing == true) {
                        popupGiftCountWindow?.dismiss()
                        return
                    }

                    // Declared before the popup so the dismiss listener below can capture it; it
                    // is assigned before the popup is shown.
                    var attachListener: View.OnAttachStateChangeListener? = null
                    popupGiftCountWindow = PopupWindow(v.context).apply {
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                    }

                    val countView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.popup_live_gift_count, null) as ViewGroup
                    // Each child of the picker layout is a count option; its text becomes
                    // gift_count, which the send button parses.
                    for (i in 0 until countView.childCount) {
                        countView.getChildAt(i).setOnClickListener {
                            gift_count.text = (it as TextView).text
                            popupGiftCountWindow?.dismiss()
                        }
                    }
                    popupGiftCountWindow?.apply {
                        // The transparent background together with outside-touchable lets a tap
                        // outside the popup dismiss it.
                        setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.transparent))
                        isOutsideTouchable = true
                        isTouchable = true
                        isFocusable = false
                        contentView = countView
                        // Dismissal removes the detach listener and turns the arrow back down, so
                        // closing the popup in any way restores the arrow.
                        setOnDismissListener {
                            attachListener?.let { l -> v.removeOnAttachStateChangeListener(l) }
                            arrow.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.live_white_arrow_down))
                        }
                    }

                    // The popup is closed when the anchor leaves the window, so it does not
                    // outlive this view. The listener is removed when the popup is dismissed.
                    val listener = object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                        }

                        // Fires if the anchor leaves the window while the popup is still open.
                        override fun onViewDetachedFromWindow(v: View) {
                            popupGiftCountWindow?.dismiss()
                            v.removeOnAttachStateChangeListener(this)
                        }
                    }
                    attachListener = listener
                    v.addOnAttachStateChangeListener(listener)
                    countView.requestLayout()
                    val countLayoutLocation = IntArray(2)
                    v.getLocationOnScreen(countLayoutLocation)
                    // Places the popup at the anchor's screen x, 152 dp above its top edge.
                    popupGiftCountWindow?.showAtLocation(v, android.view.Gravity.NO_GRAVITY, countLayoutLocation[0], countLayoutLocation[1] - 152.dp)
                    arrow.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.live_white_arrow_up))
                }
                R.id.send -> {
                    // Relies on gift_count holding digits, either the "1" set on selection or a
                    // picker option.
                    sendGift(Integer.parseInt(gift_count.text.toString()))
                }
                R.id.sendOneGift -> {
                    sendGift(1)
                }
            }
        }
    }


    /**
     * Sends count of the selected gift. It stops early without a room or a real login, when a
     * host-only gift targets someone else, or when no balance is cached.
     */
    private fun sendGift(count: Int) {
        if (!this::mRoom.isInitialized) return

        if (!mRootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }

        selectedItem?.let { giftProduct ->

            if (giftProduct.receiverType == GiftReceiverType.TYPE_HOST.code) {
                val target = targetUser
                if (target != null && target.uid != mRoom.userInfo.uid) {
                    ToastUtil.showResId(R.string.live_send_gift_only_host)
                    return
                }
            } else if (giftProduct.receiverType == GiftReceiverType.TYPE_CALL_IN.code) {
                // call-in gifts need no target check
            }

            // With no cached balance, the whole send is skipped silently.
            mRootStore.sessionState.state?.let { balance ->
                adjustEventLogger.trackEvent("7wfo9u")

                mEventLogger.logTimedEvent(
                        "lv_gift",
                        "send",
                        giftProduct.pid.toString(),
                        count.toLong()
                )

                // Checks against the crystal or the coin balance depending on the gift. For
                // example, price 10, count 5 and balance 49 give -1, so the recharge dialog is
                // shown and no request is made.
                if ((if (giftProduct.isCrystalGift) balance.crystalBalance else balance.coinBalance) - (giftProduct.price * count) >= 0) {
                    // Bound to DESTROY, so a response arriving after the fragment is destroyed is
                    // dropped.
                    mLiveDataManager.rewardGift(mRoom.id, giftProduct.pid, count, mProduct.aid, targetUser?.uid, LiveState.getUserInfo()?.avatarId, LiveState.getUserInfo()?.badgeId)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                        // 0 is success, 205 shows the recharge dialog and 1000 shows the
                        // frozen-account dialog; any other code is ignored.
                        when (it.code) {
                            0 -> {
                                // The first-send tracking event fires once, and the stored flag
                                // keeps it from firing again.
                                if (mPreferencesManager.isUserFirstSendGift != true) {
                                    adjustEventLogger.trackEvent("up11qj")
                                    mPreferencesManager.isUserFirstSendGift = true
                                }

                                // Mutates the cached balance object and dispatches it so the shown
                                // amount drops at once, before the server refresh at the end of
                                // this branch.
                                if (giftProduct.isCrystalGift) balance.crystalBalance -= (giftProduct.price * count)
                                else balance.coinBalance -= (giftProduct.price * count)
                                mRootStore.dispatch(LiveBalanceStateReducer.UpdaterAction(balance)).subscribe()

                                // A single combo gift goes into the combo cache; any other gift or
                                // count is announced immediately.
                                if (giftProduct.isComboGift && count == 1) {

                                    sendComboGift(count, giftProduct)
                                } else {
                                    mLiveManager.sendGiftMessage(0, count, giftProduct.pid, targetUser)
                                }


                                if (!giftProduct.isComboGift) mOnDismissCallback?.invoke()

                                val spendCoins = count * giftProduct.price
                                val params = hashMapOf<String, Any?>().apply {
                                    put("virtual_currency_name", spendCoins)
                                }

                                logger.logTimedEventWithParams("spend_virtual_currency", giftProduct.listenerReportCategory, giftProduct.pid.toString(), spendCoins.toLong(), params)

                                // Coin gifts sent to the room owner, or with no target, post a
                                // CoinGiftEvent; a missing postId is sent as an empty string.
                                if (giftProduct.isCoinGift && (targetUser == null || mRoom.userInfo.uid == targetUser?.uid)) {

                                    rxEventBus.post(CoinGiftEvent(spendCoins, giftProduct.pid, mRoom.postId ?: ""))
                                }

                                // Reloads the balance from the server after the local deduction
                                // above.
                                mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()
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
                                        .build().show()
                            }
                            1000 -> {
                                val frozenDialog =  AccountFrozenDialog()
                                frozenDialog.show((context as FragmentActivity).supportFragmentManager, "account frozen")
                            }
                        }
                    }) {
                        it.printStackTrace()
                    }
                } else {
                    // This dialog comes from the local balance check, so no request was sent and
                    // the recharge-dialog analytics events are not logged.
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
                            .build().show()
                }
            }
        }
    }

    /**
     * Called with no arguments, it flushes the cached combo as a final message and clears the
     * cache. Called with a count and a gift, it adds the tap to the running total and announces
     * the total. It then restarts a 3-second timer that sends the final message unless another tap
     * replaces the cache first. For example, cached 3 plus a tap of 1 gives newCount 4, announced
     * with 3 as the previous total.
     */
    private fun sendComboGift(count: Int = 0, item: GiftProduct? = null) {
        var newCount = count
        comboGiftCache?.run {
            // Cancels the previous timer so it cannot also flush this cache.
            if (disposable?.isDisposed != true) {
                disposable?.dispose()
                disposable = null
            }

            // Same gift: add the cached count
            if (item?.pid == pid) {
                // For the same gift the cached total carries over into this tap.
                newCount += this.count
            } else {
                // A different gift, or a plain flush, sends the old total as a final message, but
                // only when both count and id are positive.
                if (this.count > 0 && pid > 0) {
                    // Send cache info to Server
                    mLiveManager.sendGiftMessage(0, this.count, pid, userInfo, true)
                    // Logging
                    mEventLogger.logTimedEvent(
                        "lv_gift",
                            "continue_clk_send",
                            pid.toString(),
                            this.count.toLong()
                    )
                }
            }
            // The old cache is always cleared here; a new one is created below only for a real
            // tap.
            comboGiftCache = null
        }

        if (count > 0 && item != null) {
            // The last argument is the total before this tap.
            mLiveManager.sendComboGiftMessage(0, newCount, item.pid, targetUser, newCount - count)
            val disposable: Disposable? = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Read when the timer fires; a newer tap would have disposed this timer
                        // and replaced the cache.
                        val shouldSendCount = comboGiftCache?.count ?: 0
                        val shouldSendId = comboGiftCache?.pid ?: 0
                        val shouldSendRes = comboGiftCache?.userInfo

                        if (shouldSendCount > 0 && shouldSendId > 0) {
                            mLiveManager.sendGiftMessage(0, shouldSendCount, shouldSendId, shouldSendRes, true)
                            mEventLogger.logTimedEvent(
                                "lv_gift",
                                    "continue_clk_send",
                                    shouldSendId.toString(),
                                    shouldSendCount.toLong()
                            )
                            // Cleared so a later flush does not send this total a second time.
                            comboGiftCache = null
                        }
                    }) {
                        it.printStackTrace()
                    }
            // Keeps the receiver chosen at tap time, so the final message goes to that user even
            // if targetUser changes later.
            comboGiftCache = ComboGiftCache(newCount, item.pid, targetUser, disposable)
        }
    }

    /**
     * Becoming visible posts the selected gift's global flag, and becoming hidden posts false.
     * Nothing is posted before a gift is selected or before injection.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentShow = isVisibleToUser
        if (selectedItem != null && this::rxEventBus.isInitialized) {
            if (isVisibleToUser) {
                rxEventBus.post(ToggleEvent(selectedItem!!.isGlobalGift))
                Log.d("GlobalGiftEvent", "setUserVisibleHint post ${selectedItem!!.isGlobalGift}")
            } else {
                rxEventBus.post(ToggleEvent(false))
                Log.d("GlobalGiftEvent", "setUserVisibleHint post false")
            }
        }

    }

    override fun layoutResId(): Int = R.layout.fragment_live_gift
}
