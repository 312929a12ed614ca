/*
 * Shows a paged grid of game gifts inside a live room and sends the chosen gift for coins.
 * onViewCreated subscribes to the account balance and to settings; each settings emission maps the
 * configured gift ids to store products and rebuilds the pager in refreshUI, eight gifts per page.
 * Every page's grid adapter reports taps back through onSelectedChange, which records the
 * selection shared with onClick and sendGift. Sending requires mRoom to be set, a real login and
 * enough local balance before rewardGift is called. Combo gifts add up in comboGiftCache until a
 * 3-second idle timer or a selection change flushes them as one final message.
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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kennyc.view.MultiStateView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.viewpagerindicator.CirclePageIndicator
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.CoinGiftEvent
import live.stream.audio.voice.chat.cuddle.data.event.ToggleEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftReceiverType
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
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

//游戏礼物
class GameGiftFragment : BaseFragment(), View.OnClickListener, SelectedCallBack<GiftProduct> {

    /**
     * Invoked after a successful send of a gift whose isComboGift is false; combo gifts leave it
     * uncalled so the user can keep tapping.
     */
    var mOnDismissCallback: (() -> Unit)? = null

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

    /**
     * Set from outside after creation; every use first checks isInitialized, and without it
     * sendGift returns silently and the rank dialog and balance-click logging are skipped.
     */
    lateinit var mRoom: Room

    private var mSelectedItem: GiftProduct? = null

    /**
     * Receiver of the gift; its uid goes to rewardGift and the gift messages. Null is allowed and
     * passes the host-only check in sendGift unchanged.
     */
    var targetUser: UserInfo? = null

    private var mPopupGiftCountWindow: PopupWindow? = null

    /**
     * Mirrors the last setUserVisibleHint value so onSelectedChange only posts a ToggleEvent while
     * this page is the visible one.
     */
    private var isFragmentShow: Boolean = false

    override fun injectFragment(component: FragmentComponent) = component.inject(this)

    override fun layoutResId() = R.layout.fragment_live_gift

    /**
     * Running combo total that has not yet been sent as a final gift message; null when nothing is
     * pending.
     */
    private var comboGiftCache: ComboGiftCache? = null

    /**
     * Flushes any pending combo of the previous gift first, so a switch never merges counts across
     * gifts. It then stores the selection and persists its pid, which refreshUI uses to reselect
     * the same gift on the next rebuild.
     */
    override fun onSelectedChange(item: GiftProduct) {
        sendComboGift(0, null)
        mSelectedItem = item
        mPreferencesManager.selectedBagGiftId = item.pid
        // Every new selection resets the chosen count to 1, the value the send button parses
        // later.
        view?.findViewById<TextView>(R.id.gift_count)?.text = "1"
        // Combo gifts hide the single-send button and show the count layout; other gifts do the
        // opposite.
        requireView().findViewById<TextView>(R.id.sendOneGift).visibility = if (item.combo) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.sendMultiGiftLayout).visibility = if (item.combo) View.VISIBLE else View.GONE
        if (isFragmentShow) {
            rxEventBus.post(ToggleEvent(item.isGlobalGift))
        }
    }

    /**
     * On a long press, opens the gift's rank page with the room's live id appended, for example
     * rankUrl R becomes "R?room_live_id=<liveId>". Nothing happens without a context, a set mRoom
     * or a rankUrl, and the cast requires the host context to be a FragmentActivity.
     */
    override fun onLongSelectedChange(item: GiftProduct) {
        context?.let { context ->
            if (this::mRoom.isInitialized) {
                item.rankUrl?.let { rankUrl ->
                    LiveWebViewDialog.newInstance("$rankUrl?room_live_id=${mRoom.liveId}")
                            .show((context as FragmentActivity).supportFragmentManager, "web_dialog")
                    // The extra analytics event fires only for rank URLs containing that path.
                    if (rankUrl.contains("penguin-toss-rankings")) {
                        mEventLogger.logEventWithDetail("lv_gift", "penguin_press", "")
                    }
                }
            }
        }
    }

    override fun getSelectedItem(): GiftProduct? = mSelectedItem


    /**
     * Puts loading text in both balances, styles the state panels, then subscribes to balance and
     * settings; the gift grid is only built once settings arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.coin_amount).text = getString(R.string.loading)
        requireView().findViewById<TextView>(R.id.crystal_amount).text = getString(R.string.loading)

        // The view stays in the loading state until the first settings emission reaches refreshUI.
        view.findViewById<MultiStateView>(R.id.multiStateView).let { multiStateView ->
            multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING

            // The error and empty panels get identical styling and differ only in their title
            // text.
            multiStateView.getView(MultiStateView.VIEW_STATE_ERROR)!!.let { errorView ->
                errorView.setPadding(0, 0, 0, 0)
                errorView.findViewById<TextView>(R.id.errorTitle).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
                errorView.findViewById<TextView>(R.id.errorTitle).text = getString(R.string.playback_error_internet)
                errorView.findViewById<TextView>(R.id.errorTitle).setTextColor(errorView.resources.getColor(R.color.white))
                errorView.findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding = ScreenUtil.dp(4)
                errorView.findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
            }

            multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY)!!.let { errorView ->
                errorView.setPadding(0, 0, 0, 0)
                errorView.findViewById<TextView>(R.id.errorTitle).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
                errorView.findViewById<TextView>(R.id.errorTitle).text = getString(R.string.live_bag_empty)
                errorView.findViewById<TextView>(R.id.errorTitle).setTextColor(errorView.resources.getColor(R.color.white))
                errorView.findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding = ScreenUtil.dp(4)
                errorView.findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
            }
        }

        // Each balance emission rewrites both amounts. The coin layout gets its click listener
        // only once a non-null balance has arrived, so the wallet cannot be opened from here
        // before that.
        mRootStore.observeSessionState()
                .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe({ state ->
            val balance = state.state
            if (balance != null) {
                view.findViewById<LinearLayout>(R.id.coinLayout).setOnClickListener(this)
                view.findViewById<TextView>(R.id.coin_amount).text = balance.coinBalance.toString()
                view.findViewById<TextView>(R.id.crystal_amount).text = balance.crystalBalance.toString()
            }
        }, { it -> it.printStackTrace() })

        // Every emission with a game gift list rebuilds the whole pager. A null list leaves the
        // loading state in place.
        mRootStore.observeFirestoreSettings()
                .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe({ settings ->
            settings?.gameGifts?.giftList?.let { giftList ->
                val products = mRootStore.products.getProducts(GiftProduct::class.java)
                val finalProducts = mutableListOf<GiftProduct>()
                // Keeps the order of the configured list; each entry is converted with toInt and
                // matched by pid. Ids with no product are dropped, and a repeated id adds the
                // product twice.
                giftList.forEach { product ->
                    val findItem = products.find { it.pid == product.toInt() }
                    findItem?.apply {
                        finalProducts.add(this)
                    }
                }
                refreshUI(finalProducts)
            }
        }, { it -> it.printStackTrace() })

        // Only page selection matters here: switching pages rebinds the newly shown grid.
        view.findViewById<GiftViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                notifyRecyclerViewAdapterForMarquee(position)
            }
        })
    }

    /**
     * Rebinds every cell of the page at position by notifying its grid adapter. It does nothing
     * unless the pager adapter is a GiftViewPagerAdapter and that page is a RecyclerView.
     */
    private fun notifyRecyclerViewAdapterForMarquee(position: Int) {
        val viewPager = requireView().findViewById<GiftViewPager>(R.id.viewPager)
        val adapter = viewPager.adapter
        if (adapter is GiftViewPagerAdapter) {
            val pageView = adapter.getPageView(position)
            if (pageView is RecyclerView) {
                pageView.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds one page: a 4-column grid whose adapter shares the cover loader, click throttle and
     * this fragment as selection callback, so taps on any page reach onSelectedChange. The page is
     * appended to the pager adapter and its grid adapter to listAdapter.
     */
    private fun generalViewPagerView(pagerDate: List<GiftProduct>, adapter: GiftViewPagerAdapter, listAdapter: MutableList<GameGiftGridAdapter>) {
        // Inflated without a parent; the pager adapter attaches it when added.
        val recyclerView = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_live_gift_pager, null) as RecyclerView
        val wrapGridLayoutManager = WrapGridLayoutManager(context, 4)
        val gameGiftGridAdapter = GameGiftGridAdapter(requireContext())
        gameGiftGridAdapter.glideLoadCoverUtils = mGlideLoadCoverUtils
        gameGiftGridAdapter.mClickUtil = mClickUtil
        gameGiftGridAdapter.mSelectedCallback = this
        gameGiftGridAdapter.setNewData(pagerDate.toMutableList())
        recyclerView.also {
            it.layoutManager = wrapGridLayoutManager
            it.adapter = gameGiftGridAdapter
            gameGiftGridAdapter.notifyDataSetChanged()
        }
        adapter.addView(recyclerView)
        listAdapter.add(gameGiftGridAdapter)
    }

    /**
     * Switches to the content state, which happens even for an empty list, and replaces the pager
     * adapter with freshly built pages.
     */
    private fun refreshUI(giftLists: List<GiftProduct>) {
        requireView().findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.VIEW_STATE_CONTENT

        // Index of the page to open, derived from the restored selection.
        var viewItem: Int? = 0

        val adapter = GiftViewPagerAdapter()
        val pageAdapters = mutableListOf<GameGiftGridAdapter>()

        // Restores the persisted pid; an id that is missing or not in the list falls back to index
        // 0. For example, with 20 gifts and the saved pid at index 13, page 13 / 8 = 1, the second
        // page, opens.
        val resIdCache = mPreferencesManager.selectedBagGiftId ?: 0
        var selectIndex = giftLists.indexOfFirst {
            it.pid == resIdCache
        }
        if (selectIndex == -1) {
            selectIndex = 0
        }
        // Fails only for an empty list: selectIndex 0 is not below size 0, so nothing is selected
        // and page 0 is used.
        if (selectIndex >= 0 && selectIndex < giftLists.size) {
            viewItem = (selectIndex / 8)
            // Going through onSelectedChange also flushes any pending combo and may post a
            // ToggleEvent.
            onSelectedChange(giftLists[selectIndex])
        }

        // 8 gifts per page
        val dotsCount = Math.ceil(1.0 * giftLists.size / 8).toInt()

        (0 until dotsCount).forEach { i ->
            var to = i * 8 + 8
            // Clamps the last page. With 20 gifts, pages cover 0–8, 8–16 and 16–20, since i = 2
            // gives to = 24 clamped to 20.
            if (to > giftLists.size) {
                to = giftLists.size
            }
            generalViewPagerView(giftLists.subList(i * 8, to), adapter, pageAdapters)
        }

        // A new adapter is installed on each rebuild, discarding the previous pages.
        requireView().findViewById<GiftViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<GiftViewPager>(R.id.viewPager).currentItem = viewItem!!

        adapter.notifyDataSetChanged()

        requireView().findViewById<CirclePageIndicator>(R.id.viewpager_dot).apply {
            setViewPager(requireView().findViewById<GiftViewPager>(R.id.viewPager))
            // The indicator appears only with more than one page; exactly 8 gifts make one page
            // and hide it.
            visibility = if (giftLists.size > 8) View.VISIBLE else View.GONE
        }


        // Send and count listeners are attached only here, so these buttons do nothing before the
        // first settings emission.
        requireView().findViewById<TextView>(R.id.send).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.countLayout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.sendOneGift).setOnClickListener(this)

        // Deferred with post so the pager has laid out its pages before the selected page is
        // rebound.
        requireView().findViewById<GiftViewPager>(R.id.viewPager).post {
            notifyRecyclerViewAdapterForMarquee(viewItem!!)
        }
    }

    /**
     * All clicks share the throttle, so a rapid second tap on any button, including the count
     * toggle, is dropped.
     */
    override fun onClick(v: View) {
        if (!mClickUtil.tryAcquire()) return
        when (v.id) {
            R.id.coinLayout -> {
                if (this::mRoom.isInitialized) {
                    mEventLogger.logEventWithDetail("lv_gift", "balance_clk", mRoom.id)
                }
                Navigator.openCoinWallet()
            }
            // Opening or closing the count picker first flushes any pending combo.
            R.id.countLayout -> {
                sendComboGift(0, null)
                // A fresh popup is built each time it opens; a tap while it is showing only
                // dismisses it.
                if (mPopupGiftCountWindow == null || mPopupGiftCountWindow?.isShowing == false) {
                    mPopupGiftCountWindow = PopupWindow(v.context)

                    mPopupGiftCountWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    mPopupGiftCountWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    // Every child of the popup layout is treated as a TextView; its text is copied
                    // into gift_count, which a send later parses as the count.
                    val popView = LayoutInflater.from(context)
                            .inflate(R.layout.popup_live_gift_count, null) as ViewGroup

                    (0 until popView.childCount).forEach { pos ->
                        popView.getChildAt(pos).setOnClickListener { view ->
                            requireView().findViewById<TextView>(R.id.gift_count).text = (view as TextView).text
                            mPopupGiftCountWindow?.dismiss()
                        }
                    }

                    // A transparent background with outside touches enabled lets a tap outside
                    // close the popup; not focusable, so it does not take input focus.
                    mPopupGiftCountWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent))
                    mPopupGiftCountWindow?.isOutsideTouchable = true
                    mPopupGiftCountWindow?.isTouchable = true
                    mPopupGiftCountWindow?.isFocusable = false
                    mPopupGiftCountWindow?.contentView = popView

                    // The popup is dismissed when the anchor leaves its window so it cannot
                    // outlive it. The listener is removed once the popup is dismissed.
                    val listener = object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                            mPopupGiftCountWindow?.dismiss()
                            v.removeOnAttachStateChangeListener(this)
                        }
                    }
                    v.addOnAttachStateChangeListener(listener)
                    // On dismiss, the attach listener is removed and the arrow flips back down.
                    mPopupGiftCountWindow?.setOnDismissListener {
                        v.removeOnAttachStateChangeListener(listener)
                        requireView().findViewById<ImageView>(R.id.arrow).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.live_white_arrow_down))
                    }

                    popView.requestLayout()
                    val pos = IntArray(2)
                    v.getLocationOnScreen(pos)
                    // Gravity 0 places the popup by absolute screen coordinates, 152 dp above the
                    // anchor's top-left. Example: anchor at y = 1000 and dp(152) = 304 puts it at
                    // y = 696.
                    mPopupGiftCountWindow?.showAtLocation(v, 0, pos[0], pos[1] - ScreenUtil.dp(152))

                    // The arrow points up while the popup is open.
                    requireView().findViewById<ImageView>(R.id.arrow).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.live_white_arrow_up))
                } else {
                    mPopupGiftCountWindow?.dismiss()
                }
            }
            R.id.send -> {
                // The count comes from gift_count, which holds "1" after a selection or the value
                // chosen in the popup.
                val count = requireView().findViewById<TextView>(R.id.gift_count).text.toString().toInt()
                sendGift(count)
            }
            // The single-send button always sends exactly one.
            R.id.sendOneGift -> sendGift(1)
        }
    }

    /**
     * Checks run in this order: room set, real login, the host-only rule, a known balance, then a
     * local coin check; only after all of them is the gift sent to the server.
     */
    private fun sendGift(count: Int) {
        if (!this::mRoom.isInitialized) {
            return
        }

        // A guest is sent to login and nothing is sent.
        if (!mRootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }

        mSelectedItem?.apply {
            // Host-only gifts abort with a toast when a target is set and is not the room owner; a
            // null target is allowed through.
            if (receiverType == GiftReceiverType.TYPE_HOST.code) {
                targetUser?.apply {
                    if (uid != mRoom.userInfo.uid) {
                        ToastUtil.showResId(R.string.live_send_gift_only_host)
                        return
                    }
                }
            } else if (receiverType == GiftReceiverType.TYPE_CALL_IN.code) {
                if (targetUser == null) {
                }
            }


            // With no balance in the session state, nothing happens at all.
            val balance = mRootStore.sessionState.state

            if (balance != null) {
                // A fixed event token is tracked on every attempt with a known balance, before the
                // affordability check.
                adjustEventLogger.trackEvent("7wfo9u")
                // The send attempt is logged with its count even if the local check below then
                // shows the recharge dialog.
                mEventLogger.logTimedEvent("lv_gift", "send", pid.toString(), count.toLong())
                // Local precheck on price times count. Example: balance 100, price 30, count 3
                // leaves 10 and sends; count 4 would leave -20 and only shows the recharge dialog.
                // The server may still answer 205.
                if (balance.coinBalance - price * count >= 0) {
                    mLiveDataManager.rewardGift(
                            mRoom.id,
                            pid,
                            count,
                            null, targetUser?.uid,
                            LiveState.getUserInfo()?.avatarId,
                            LiveState.getUserInfo()?.badgeId
                    )
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer<Result<Void>> {
                                when (it.code) {
                                    // Code 0 is success; 1000 and 205 open dialogs, and any other
                                    // code is ignored.
                                    0 -> {
                                        // The first-send token is tracked once; the persisted flag
                                        // stops it from firing again.
                                        if (mPreferencesManager.isUserFirstSendGift != true) {
                                            adjustEventLogger.trackEvent("up11qj")
                                            mPreferencesManager.isUserFirstSendGift = true
                                        }
                                        // Subtracts the cost locally and dispatches the new
                                        // balance, so the balance subscription updates the amounts
                                        // without waiting for the server.
                                        balance.coinBalance -= (price * count)
                                        mRootStore.dispatch(LiveBalanceStateReducer.UpdaterAction(balance)).subscribe()
                                        // A single combo gift goes into the combo total;
                                        // multi-count or non-combo sends post one plain gift
                                        // message.
                                        if (isComboGift && count == 1) {
                                            sendComboGift(count, this)
                                        } else {
                                            mLiveManager.sendGiftMessage(0, count, pid, targetUser)
                                        }

                                        if (!isComboGift) {
                                            mOnDismissCallback?.invoke()
                                        }
                                        (price * count).let { cost ->
                                            logger.logTimedEventWithParams("spend_virtual_currency",
                                                    listenerReportCategory, pid.toString(),
                                                    cost.toLong(), hashMapOf<String, Any>("virtual_currency_name" to cost))
                                            // Coin gifts post a CoinGiftEvent when there is no
                                            // target or the target is the room owner; a null
                                            // postId is sent as an empty string.
                                            if (isCoinGift) {
                                                if (targetUser != null && mRoom.userInfo.uid != targetUser?.uid) {
                                                } else
                                                    rxEventBus.post(CoinGiftEvent(cost, pid, mRoom.postId ?: ""))
                                            }
                                        }
                                    }
                                    1000 -> {
                                        // Code 1000 shows the frozen-account dialog; it casts the
                                        // context to FragmentActivity.
                                        AccountFrozenDialog().show((requireContext() as FragmentActivity).supportFragmentManager, "account frozen")
                                    }
                                    205 -> {
                                        // Code 205 logs the dialog impression and its
                                        // confirmation, and the confirm button opens the wallet.
                                        mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "imp")
                                        LoadingDialog.LoadingDialogBuilder(requireContext())
                                                .title(R.string.live_gift_recharge_dialog_title)
                                                .content(R.string.live_gift_recharge_dialog_content)
                                                .positiveText(R.string.live_gift_recharge_dialog_ok)
                                                .negativeText(R.string.cancel)
                                                .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                                                    dialog.dismiss()
                                                    Navigator.openCoinWallet()
                                                    mEventLogger.logEventWithDetail("lv_gift", "rechg_dlg", "ok")
                                                })
                                                .onNegative(RechargeDialogNegativeListener)
                                                .build().show()
                                    }
                                    else -> {
                                    }
                                }
                            }, GiftSendErrorLogger)
                } else {
                    // A local shortfall shows the same recharge dialog but with the shared
                    // listeners, which log nothing.
                    LoadingDialog.LoadingDialogBuilder(requireContext())
                            .title(R.string.live_gift_recharge_dialog_title)
                            .content(R.string.live_gift_recharge_dialog_content)
                            .positiveText(R.string.live_gift_recharge_dialog_ok)
                            .negativeText(R.string.cancel)
                            .onPositive(RechargeDialogPositiveListener)
                            .onNegative(GiftDialogCancelListener)
                            .build().show()
                }
            }
        }
    }

    /**
     * With count 0 or a null gift, this only flushes. Tapping pid 5 three times within 3 s: the
     * first tap caches total 1; the second cancels the timer, adds the cached 1 to get 2, and
     * announces 2 with previous total 1; the third gives 3. After 3 idle seconds the timer sends a
     * final message of 3. If pid 7 is tapped instead, 3 is sent for pid 5 first and pid 7 starts
     * at 1.
     */
    private fun sendComboGift(count: Int, gift: GiftProduct?) {
        var allCount = count
        comboGiftCache?.apply {
            // Stops the pending timer so only the newest tap's timer can flush the total.
            if (disposable == null || !disposable!!.isDisposed) {
                disposable?.dispose()
                disposable = null
            }

            // The same gift carries its running total forward; a different or absent gift has its
            // pending total sent as a final message instead.
            if (gift?.pid == pid) {
                allCount += this.count
            } else if (this.count > 0 && pid > 0) {
                mLiveManager.sendGiftMessage(0, this.count, pid, userInfo, true)
                mEventLogger.logTimedEvent("lv_gift", "continue_clk_send", pid.toString(), this.count.toLong())
            }

            // The cache is cleared in every case and rebuilt below only for a real tap.
            comboGiftCache = null
        }
        if (count > 0 && gift != null) {
            // The last argument is the total before this tap, allCount minus count.
            mLiveManager.sendComboGiftMessage(0, allCount, gift.pid, targetUser, allCount - count)

            // Send the pending combo once no further tap arrives within 3 seconds
            val disposable = io.reactivex.Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        // Reads the cache when the timer fires, on the main thread, so it sends
                        // the latest total and target.
                        comboGiftCache?.apply {
                            val count1 = this.count
                            val pid1 = this.pid
                            val user1 = this.userInfo

                            // A zero count or non-positive pid is never sent, and the cache is
                            // then kept.
                            if (count1 > 0 && pid1 > 0) {
                                mLiveManager.sendGiftMessage(0, count1, pid1, user1, true)
                                mEventLogger.logTimedEvent("lv_gift", "continue_clk_send",
                                        pid1.toString(), count1.toLong())
                                comboGiftCache = null
                            }
                        }
                    }, ComboErrorLogger)

            // Stores the running total, the gift and the target at tap time together with the
            // timer that will flush them.
            comboGiftCache = ComboGiftCache(allCount, gift.pid, targetUser, disposable)
        }
    }

    /**
     * This and the callback objects below hold no state and are shared by every call; both error
     * loggers only print the stack trace.
     */
    private object ComboErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object GiftSendErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Closes the recharge dialog shown for a server 205 without further action.
     */
    private object RechargeDialogNegativeListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * Used for the local-shortfall dialog: closes it and opens the wallet without logging.
     */
    private object RechargeDialogPositiveListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
            Navigator.openCoinWallet()
        }
    }

    private object GiftDialogCancelListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * Tracks page visibility and, when a gift is selected, posts its global flag on show and false
     * on hide. The isInitialized check covers calls that arrive before injection; with no
     * selection nothing is posted.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        isFragmentShow = visible

        mSelectedItem?.let { product ->
            if (this::rxEventBus.isInitialized) {
                if (visible) {
                    rxEventBus.post(ToggleEvent(product.isGlobalGift))
                    Log.d("GlobalGiftEvent", "setUserVisibleHint post ${product.isGlobalGift}")
                } else {
                    rxEventBus.post(ToggleEvent(false))
                    Log.d("GlobalGiftEvent", "setUserVisibleHint post false")
                }
            }
        }
    }
}
