/*
 * Shows the user's bag gifts in a paged grid and sends the chosen one to a room, a post or a video
 * chat. Each emission of the Firestore user is joined to the GiftProduct catalog by pid and
 * rebuilt into a ViewPager of four-column grids, eight gifts per page. The grid adapters report
 * selections back here. Selecting a gift sets selectedItem, stores its pid and switches between
 * the single and combo send buttons. Send taps pass the click throttle, then pick a request by
 * AppUtils.isViviChannel and room.showType. On code 0, single-count combo gifts accumulate in
 * comboGiftCache, which a 3-second timer or a switch to another gift flushes as one message.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.kennyc.view.MultiStateView
import com.trello.rxlifecycle2.android.FragmentEvent
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_live_gift.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.CoinGiftEvent
import live.stream.audio.voice.chat.cuddle.data.event.ToggleEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftReceiverType
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagGift
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.live.LiveWebViewDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapGridLayoutManager
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BagGiftFragment : BaseFragment(), View.OnClickListener, SelectedCallBack<UserBagGift> {

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * Supplies the Firestore user stream, the product catalog and the account login state.
     */
    @Inject
    lateinit var rootStore: AccountStore

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @Inject
    lateinit var clickUtil: ClickThrottle

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var liveManager: LiveManager

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    lateinit var rxEventBus: EventBus

    /**
     * Set by setUserVisibleHint. ToggleEvent is posted on selection only while this tab is
     * visible.
     */
    private var isFragmentShow = false

    /**
     * Called after a successful send: always on the room path, and only for non-combo gifts on the
     * video and post paths.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Every send entry point and the long-press handler check isInitialized first and do nothing
     * without a room.
     */
    lateinit var room: Room

    /**
     * The receiver. Null skips the host-only check, and it makes the video-chat path return
     * without sending.
     */
    var targetUser: UserInfo? = null

    /**
     * Replaced on each Firestore emission by the bag entries that matched a catalog product.
     */
    private var userBagGifts: MutableList<UserBagGift> = mutableListOf()

    /**
     * The current selection, set through onSelectedChange, including the automatic pick made in
     * refreshUI.
     */
    private var selectedItem: UserBagGift? = null

    /**
     * The count picker, rebuilt each time countLayout opens it.
     */
    private var popupGiftCountWindow: PopupWindow? = null

    /**
     * Invoked only by the post path, whose first argument receives the total price (count times
     * price), not the count.
     */
    var sendGiftCallback: ((count: Int, pid: String, giftId: String) -> Unit)? = null

    /**
     * The pending combo: running total, pid, receiver and flush timer. It is null when nothing is
     * pending.
     */
    private var comboGiftCache: ComboGiftCache? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays visible until the first user emission or an error.
        multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING
        // The error and empty states share the errorTitle and errorMsg ids and get identical
        // styling; only the title text differs. The !! requires the layout to define both states.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR)!!.run {

            setPadding(0, 0, 0, 0)
            findViewById<TextView>(R.id.errorTitle).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
            findViewById<TextView>(R.id.errorTitle).text = getString(R.string.playback_error_internet)
            findViewById<TextView>(R.id.errorTitle).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding = ScreenUtil.dpToPx(4)

            findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
        }
        // Both send buttons stay hidden until a selection exists; onSelectedChange then decides
        // which one shows.
        sendOneGift.visibility = View.INVISIBLE
        sendMultiGiftLayout.visibility = View.GONE

        multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY)!!.run {

            setPadding(0, 0, 0, 0)
            findViewById<TextView>(R.id.errorTitle).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bag_gift_empty, 0, 0)
            findViewById<TextView>(R.id.errorTitle).text = getString(R.string.live_bag_empty)
            findViewById<TextView>(R.id.errorTitle).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.errorTitle).compoundDrawablePadding = ScreenUtil.dpToPx(4)

            findViewById<TextView>(R.id.errorMsg).visibility = View.GONE
        }
        sendOneGift.visibility = View.INVISIBLE
        sendMultiGiftLayout.visibility = View.GONE


        // Every emission rebuilds the pager from scratch, so page views and adapters are not
        // reused between updates.
        rootStore.observeFirestoreUser()
            .observeOn(AndroidSchedulers.mainThread()).lifecycleSubscribe({
            // A null or empty bag returns before userBagGifts or the pager are touched.
            if (it.bagGifts.isNullOrEmpty()) {
                multiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
                return@lifecycleSubscribe
            }
            sendOneGift.visibility = View.VISIBLE
            sendMultiGiftLayout.visibility = View.GONE
            val products = rootStore.products
            // Each bag entry whose pid matches a catalog GiftProduct gets that product set on it;
            // unmatched entries are dropped. For example, bag pids 5 and 9 with only 5 in the
            // catalog give a one-item list.
            val bagGifts = it.bagGifts.values.mapNotNull { itt ->
                val product = products.getProducts(GiftProduct::class.java)
                    .firstOrNull { cItem -> cItem.pid == itt.pid } as GiftProduct?
                return@mapNotNull if (product != null) {
                    itt.giftProduct = product
                    itt
                } else {
                    null
                }
            }
            multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
            userBagGifts = bagGifts.filter { itf -> itf.giftProduct != null }.toMutableList()
            refreshUI(userBagGifts)
        }, {
            it.printStackTrace()
            // Safe call, because the view may already be gone when the error arrives.
            multiStateView?.viewState = MultiStateView.VIEW_STATE_ERROR
        })

        // Re-binds the newly shown page's grid each time the user swipes.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                notifyRecyclerViewAdapterForMarquee(position)
            }
        })
        // The coin balance stays hidden, and this class gives coinLayout no click listener.
        coinLayout.visibility = View.GONE
        // Requires the parent fragment to be a DialogFragment; otherwise the cast throws
        // ClassCastException.
        viewPager.setFragment(parentFragment as DialogFragment)
    }


    /**
     * Finds the page view by position in GiftViewPagerAdapter and re-binds its RecyclerView. If
     * the pager, the adapter type or the page is missing, it quietly does nothing.
     */
    private fun notifyRecyclerViewAdapterForMarquee(position: Int) {
        viewPager?.let { sViewPager ->
            (sViewPager.adapter as? GiftViewPagerAdapter)?.let { itAdapter ->
                (itAdapter.getPageView(position) as? RecyclerView)?.let { itRv ->
                    itRv.adapter?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Builds one page: a RecyclerView inflated from the pager layout with a four-column grid and a
     * BagGiftGridAdapter that reports selections to this fragment. Pages are appended to
     * pagerAdapter in call order, so call order sets page order.
     */
    private fun refreshGiftList(giftProducts: List<UserBagGift>,
                                pagerAdapter: GiftViewPagerAdapter,
                                adapters: MutableList<BagGiftGridAdapter>) {
        (LayoutInflater.from(requireContext()).inflate(R.layout.fragment_live_gift_pager, null) as RecyclerView).apply {
            layoutManager = WrapGridLayoutManager(requireContext(), 4)
            val listAdapter = BagGiftGridAdapter(requireContext())
            listAdapter.glideLoadCoverUtils = glideLoadCoverUtils
            listAdapter.mClickUtil = clickUtil
            listAdapter.mSelectedCallback = this@BagGiftFragment
            // toMutableList copies the slice, so the adapter does not hold a subList view of the
            // caller's list.
            listAdapter.setNewData(giftProducts.toMutableList())
            adapter = listAdapter
            listAdapter.notifyDataSetChanged()
            pagerAdapter.addView(this)
            adapters.add(listAdapter)
        }
    }

    /**
     * Lets the grid adapters highlight the current selection.
     */
    override fun getSelectedItem(): UserBagGift? {
        return selectedItem
    }

    /**
     * Before switching, a flush-only call sends any pending combo and cancels its timer. The count
     * then resets to 1 and the pid is stored so the next rebuild refocuses this gift. The !! means
     * the item must carry a product, which every gift in refreshUI's list does.
     */
    override fun onSelectedChange(item: UserBagGift) {
        sendGiftCore(0, null)
        selectedItem = item
        preferencesManager.selectedGiftId = item.pid
        gift_count?.text = "1"
        sendOneGift.visibility = if (item.giftProduct!!.combo) {
            View.GONE
        } else {
            View.VISIBLE
        }
        sendMultiGiftLayout.visibility = if (item.giftProduct!!.combo) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only the visible tab posts ToggleEvent, carrying the gift's isGlobalGift flag.
        if (isFragmentShow) {
            rxEventBus.post(ToggleEvent(item.giftProduct != null && item.giftProduct!!.isGlobalGift))
        }
    }

    /**
     * A long press opens the gift's rankUrl in a web dialog with room_live_id appended. It needs a
     * context and a room; a gift without rankUrl does nothing.
     */
    override fun onLongSelectedChange(item: UserBagGift) {
        if (context != null && this::room.isInitialized) {
            item.giftProduct?.rankUrl?.also {
                LiveWebViewDialog.newInstance(it + "?room_live_id=" + room.liveId).show((context as FragmentActivity).supportFragmentManager,
                    "web_dialog")
                if (it.contains("penguin-toss-rankings")) {
                    eventLogger.logEventWithDetail("lv_gift", "penguin_press", "")
                }
            }
        }
    }

    /**
     * Rebuilds the pager for the given gifts and refocuses the stored selection.
     */
    private fun refreshUI(products: List<UserBagGift>) {

        val pagerAdapter = GiftViewPagerAdapter()
        val adapters = mutableListOf<BagGiftGridAdapter>()
        // Holds the stored pid, or 0 when nothing is stored.
        val selectedId = preferencesManager.selectedGiftId ?: 0
        var focusPostion = products.indexOfFirst { f -> f.giftProduct?.pid == selectedId }
        // Falls back to the first gift when the stored pid is absent. An empty list keeps -1, so
        // nothing is selected.
        if (focusPostion == -1 && products.isNotEmpty()) focusPostion = 0
        var currentPage = 0
        // Eight gifts per page
        if (focusPostion >= 0) {
            // Index 10 gives page 10 / 8 = 1, the second page.
            currentPage = focusPostion / 8
            // Selecting here also flushes a pending combo and resets the count, on every rebuild.
            onSelectedChange(products[focusPostion])
        }

        // ceil(size / 8) pages: 17 gifts give 3 pages, sliced [0,8), [8,16) and [16,17). An empty
        // list gives no pages.
        val nextPage = Math.ceil((products.size.toDouble()) / 8 * 1.0)
        (0 until nextPage.toInt()).forEach { pageIndex ->
            val min1 = pageIndex * 8
            var max1 = min1 + 8
            if (max1 > products.size) {
                max1 = products.size
            }
            refreshGiftList(products.subList(min1, max1), pagerAdapter, adapters)
        }

        // The adapter is set only after all pages are added, so currentItem can reach any of them.
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = currentPage
        pagerAdapter.notifyDataSetChanged()
        viewpager_dot.setViewPager(viewPager)
        // Dots appear only with more than one page, that is more than eight gifts.
        viewpager_dot.visibility = if (products.size > 8) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Listeners are set again on every rebuild with the same target.
        send.setOnClickListener(this)
        countLayout.setOnClickListener(this)
        sendOneGift.setOnClickListener(this)

        // Posting waits until the pager has laid out its pages, so getPageView can find the
        // current one.
        viewPager.post {
            notifyRecyclerViewAdapterForMarquee(currentPage)
        }
    }

    override fun onClick(v: View) {
        // A rejected tap is dropped entirely, popup toggling included.
        if (!clickUtil.tryAcquire()) {
            return
        }
        when (v.id) {
            R.id.coinLayout -> {
                if (this::room.isInitialized) {
                    eventLogger.logEventWithDetail("lv_gift", "balance_clk", room.id)
                }
                Navigator.openCoinWallet()
            }

            R.id.countLayout -> {
                // Opening the picker also flushes any pending combo.
                sendGiftCore(0, null)

                // A second tap on countLayout closes the open picker.
                if (popupGiftCountWindow?.isShowing == true) {
                    popupGiftCountWindow?.dismiss()
                    return
                }
                // The picker opens only when more than one of the selected gift is held. With one,
                // none or no selection, the count stays as it is.
                if ((selectedItem?.count ?: 0) <= 1) {
                    return
                }

                var attachListener: View.OnAttachStateChangeListener? = null
                // Each open makes a new PopupWindow.
                popupGiftCountWindow = PopupWindow(v.context)
                popupGiftCountWindow?.apply {


                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.popup_live_bag_gift_count, null) as ViewGroup
                    // Every child of the popup layout must be a TextView option. Its text is
                    // copied into gift_count, and the "all" option writes the held count instead
                    // (or "1" without a selection). Sending later parses gift_count with toInt, so
                    // the other labels must be numeric.
                    for (i in 0 until view.childCount) {
                        view.getChildAt(i).setOnClickListener {
                            gift_count.text = (if ((it as TextView).text == getString(R.string.live_bag_gift_all)) {
                                selectedItem?.count?.toString() ?: "1"
                            } else {
                                it.text
                            })
                            popupGiftCountWindow?.dismiss()
                        }
                    }
                    setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent))
                    isOutsideTouchable = true
                    isTouchable = true
                    // Not focusable, so the dialog behind keeps input focus.
                    isFocusable = false
                    contentView = view
                    // attachListener is assigned before the popup is shown, so the dismiss handler
                    // can remove it. The arrow then flips back down.
                    setOnDismissListener {
                        attachListener?.let { l -> v.removeOnAttachStateChangeListener(l) }
                        arrow.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.live_white_arrow_down))
                    }
                }

                // If countLayout leaves its window, for example when the dialog closes, the popup
                // is dismissed with it and the listener removes itself.
                val listener = object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(v: View) {
                        popupGiftCountWindow?.dismiss()
                        v.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewAttachedToWindow(v: View) {
                    }

                }
                attachListener = listener
                v.addOnAttachStateChangeListener(listener)
                popupGiftCountWindow?.contentView?.requestLayout()
                val showPoint = IntArray(2)
                v.getLocationOnScreen(showPoint)
                // Placed at the anchor's screen position moved up a fixed 52dp; the offset is not
                // measured from the popup's height.
                popupGiftCountWindow?.showAtLocation(v, Gravity.NO_GRAVITY, showPoint[0], showPoint[1] - ScreenUtil.dpToPx(52))
                arrow.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.live_white_arrow_up))
            }
            R.id.send -> {
                // When AppUtils.isViviChannel() is true, the send goes through the video-gift call;
                // otherwise the room's show type decides.
                val nightEnable = AppUtils.isViviChannel()
                if (nightEnable) {
                    // gift_count holds "1" after a selection or a value picked from the popup.
                    sendVideoChatGift(gift_count.text.toString().toInt())
                } else {
                    sendGiftByType(gift_count.text.toString().toInt())
                }
            }
            R.id.sendOneGift -> {
                val nightEnable = AppUtils.isViviChannel()
                if (nightEnable) {
                    // sendOneGift always sends a count of 1.
                    sendVideoChatGift(1)
                } else {
                    sendGiftByType(1)
                }
            }
        }
    }

    /**
     * Sends to targetUser in a video chat. It requires a room, a real login (otherwise it opens
     * login), a selection with a product and a target, and room.vid must be non-null for the !!.
     * Codes other than 0 and 1000 are ignored.
     */
    fun sendVideoChatGift(count: Int) {
        if (!this::room.isInitialized) {
            return
        }

        if (!rootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }

        val gift = selectedItem ?: return
        if (gift.giftProduct == null) {
            return
        }
        if (targetUser == null) {
            return
        }

        // bindUntilEvent(DESTROY) drops the response if the fragment is destroyed first.
        liveDataManager.videoChatGift(targetUser!!.uid.toString(), gift.pid.toString(), count.toString(), room.vid!!)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                when (it.code) {
                    0 -> {
                        // The rest uses the gift captured at send time, not the current selection;
                        // it stops only if the selection is now null.
                        if (selectedItem == null) {
                            return@subscribe
                        }
                        // Only single-count combo sends feed the combo cache. Multi-count sends
                        // from the picker post a plain gift message.
                        if (gift.giftProduct != null && gift.giftProduct!!.isComboGift && count == 1) {
                            sendGiftCore(count, gift)
                        } else {
                            liveManager.sendGiftMessage(0, count, gift.pid, this.targetUser)
                        }
                        if (gift.giftProduct == null || gift.giftProduct!!.isComboGift.not()) {
                            onDismissCallback?.invoke()
                        }


                        // The spend is count times price, for example 3 × 10 = 30. It is logged
                        // both as the value and under the map key.
                        val productPrice = count * gift.giftProduct!!.price
                        val map = HashMap<String, Any>()
                        map["virtual_currency_name"] = productPrice
                        logger.logTimedEventWithParams("spend_virtual_currency", gift.giftProduct!!.listenerReportCategory,
                            gift.pid.toString(), productPrice.toLong(), map)

                        // CoinGiftEvent goes out only for coin gifts sent to the room host or with
                        // no target; return@subscribe ends the handler otherwise.
                        if (gift.giftProduct != null && gift.giftProduct!!.isCoinGift) {
                            if (this.targetUser != null) {
                                if (room.userInfo.uid != this.targetUser?.uid) {
                                    return@subscribe
                                }
                            }
                            rxEventBus.post(CoinGiftEvent(productPrice, gift.pid, room.postId ?: ""))
                        }

                    }
                    1000 -> {
                        // The context cast requires a FragmentActivity host.
                        AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager, "account frozen")
                    }
                }

            }, ErrorLogConsumerA)


    }

    fun sendGiftByType(count: Int) {
        if (!this::room.isInitialized) {
            return
        }

        // A room whose showType is "post" rewards through its post; any other type uses the room
        // bag reward.
        if (room.showType == "post") {
            sendGiftFromPost(count)
        } else {
            sendGift(count)
        }
    }

    /**
     * Sends a bag gift inside the room. Host-only gifts are refused with a toast when the target
     * is someone other than the host; a null target passes.
     */
    private fun sendGift(count: Int) {

        if (!this::room.isInitialized) {
            return
        }

        if (!rootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }

        val gift = selectedItem ?: return
        if (gift.giftProduct == null) {
            return
        }
        if ((gift.giftProduct != null && gift.giftProduct!!.receiverType == GiftReceiverType.TYPE_HOST.code)) {
            targetUser?.let { tUser ->
                if (tUser.uid != room.userInfo.uid) {
                    ToastUtil.showResId(R.string.live_send_gift_only_host)
                    return
                }
            }


        }

        // Both events are logged before the request, so they count even when the request fails.
        adjustEventLogger.trackEvent("YOUR_ADJUST_EVENT_TOKEN")
        eventLogger.logTimedEvent("lv_gift", "bag_gift_send", gift.pid.toString(), count.toLong())

        // The sender's avatar and badge ids from LiveState go with the request and may be null.
        liveDataManager.rewardBagGift(room.id,
            gift.pid,
            count,
            targetUser?.uid,
            LiveState.getUserInfo()?.avatarId,
            LiveState.getUserInfo()?.badgeId)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({


                when (it.code) {
                    0 -> {
                        if (selectedItem == null) {
                            return@subscribe
                        }
                        if (gift.giftProduct != null && gift.giftProduct!!.isComboGift && count == 1) {
                            sendGiftCore(count, gift)
                        } else {
                            liveManager.sendGiftMessage(0, count, gift.pid, this.targetUser)
                        }
                        // On this path the dismiss callback runs even for combo gifts.
                        onDismissCallback?.invoke()
                        val productPrice = count * gift.giftProduct!!.price
                        val map = HashMap<String, Any>()
                        map["virtual_currency_name"] = productPrice
                        logger.logTimedEventWithParams("spend_virtual_currency", gift.giftProduct!!.listenerReportCategory,
                            gift.pid.toString(), productPrice.toLong(), map)

                        if (gift.giftProduct != null && gift.giftProduct!!.isCoinGift) {
                            if (this.targetUser != null) {
                                if (room.userInfo.uid != this.targetUser?.uid) {
                                    return@subscribe
                                }
                            }
                            rxEventBus.post(CoinGiftEvent(productPrice, gift.pid, room.postId ?: ""))
                        }
                    }
                    1000 -> {
                        AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager, "account frozen")
                    }
                }

            }, ErrorLogConsumerA)
    }

    /**
     * Rewards the room's post. It has no room check of its own and relies on sendGiftByType for
     * that. On success it also shows a toast and reports the price and postId through
     * sendGiftCallback.
     */
    private fun sendGiftFromPost(count: Int) {
        if (!rootStore.account.isRealLogin) {
            Navigator.openLogin("live")
            return
        }

        val gift = selectedItem ?: return
        if (gift.giftProduct == null) {
            return
        }

        if ((gift.giftProduct != null && gift.giftProduct!!.receiverType == GiftReceiverType.TYPE_HOST.code)) {
            targetUser?.let { tUser ->
                if (tUser.uid != room.userInfo.uid) {
                    ToastUtil.showResId(R.string.live_send_gift_only_host)
                    return
                }
            }

        }

        // A null postId is sent as an empty string.
        liveDataManager.rewardGiftFromPost(room.postId ?: "", gift.pid.toString(), count)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({


                when (it.code) {
                    0 -> {
                        if (selectedItem == null) {
                            return@subscribe
                        }
                        if (gift.giftProduct != null && gift.giftProduct!!.isComboGift && count == 1) {
                            sendGiftCore(count, gift)
                        } else {
                            liveManager.sendGiftMessage(0, count, gift.pid, this.targetUser)
                        }
                        if (gift.giftProduct == null || gift.giftProduct!!.isComboGift.not()) {
                            onDismissCallback?.invoke()
                        }
                        val productPrice = count * gift.giftProduct!!.price
                        val map = HashMap<String, Any>()
                        map["virtual_currency_name"] = productPrice
                        logger.logTimedEventWithParams("spend_virtual_currency", gift.giftProduct!!.listenerReportCategory,
                            gift.pid.toString(), productPrice.toLong(), map)

                        if (gift.giftProduct != null && gift.giftProduct!!.isCoinGift) {
                            // Same coin rule as the other paths: no target, or the target is the
                            // host.
                            if (this.targetUser == null || room.userInfo.uid == this.targetUser?.uid) {
                                rxEventBus.post(CoinGiftEvent(productPrice, gift.pid, room.postId ?: ""))
                            }
                        }
                        ToastUtil.show("success")
                        sendGiftCallback?.invoke(productPrice, room.postId ?: "", gift.pid.toString())
                    }
                    1000 -> {
                        AccountFrozenDialog().show((context as FragmentActivity).supportFragmentManager, "account frozen")
                    }
                }

            }, ErrorLogConsumerA)
    }

    // Repeated sends of the same gift are merged into one combo, which is flushed 3 seconds after the last send
    private fun sendGiftCore(i: Int, item: UserBagGift?) {
        var totalCount = i
        // A pending cache is consumed. With the same pid, totals add: 4 pending plus 1 sent gives
        // 5. With a different pid, or on a flush call, the pending combo is sent as a final
        // message and logged, and the total restarts at i.
        comboGiftCache?.run {
            // Cancels the timer unless it has already finished; a null disposable passes through
            // safely.
            if (disposable?.isDisposed != true) {
                disposable?.dispose()
                disposable = null
            }
            totalCount = if (item != null && item.pid == pid) {
                i + count
            } else {
                if (count > 0 && pid > 0) {
                    liveManager.sendGiftMessage(0, count, pid, userInfo, true)
                    eventLogger.logTimedEvent("lv_gift", "continue_clk_send", pid.toString(), count.toLong())
                }
                i
            }
            // The cache is cleared either way. Flush calls (i = 0, item null) leave it empty.
            comboGiftCache = null
        }
        // Only a real send starts or extends a combo. It passes the running total and the previous
        // total (totalCount - i), for example 5 and 4.
        if (i > 0 && item != null) {
            liveManager.sendComboGiftMessage(0, totalCount, item.pid, this.targetUser, totalCount - i)
            // If no further send arrives within 3 seconds, this sends the final message with the
            // cached totals and clears the cache. Timers from replaced caches were disposed above,
            // so only the latest one fires.
            val disposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val cache = comboGiftCache
                    val cachedCount = cache?.count ?: 0
                    val cachedPid = cache?.pid ?: 0
                    val cachedUser = cache?.userInfo
                    if (cachedCount > 0 && cachedPid > 0) {
                        liveManager.sendGiftMessage(0, cachedCount, cachedPid, cachedUser, true)
                        eventLogger.logTimedEvent("lv_gift", "continue_clk_send", cachedPid.toString(), cachedCount.toLong())
                        comboGiftCache = null
                    }
                }, ErrorLogConsumerA)
            // Stored right after the timer starts, so the cache exists when the timer fires.
            comboGiftCache = ComboGiftCache(totalCount, item.pid, this.targetUser, disposable)
        }
    }

    /**
     * Hiding posts ToggleEvent(false) so the global flag is not left set. The isInitialized
     * check covers calls made before injection.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentShow = isVisibleToUser

        selectedItem?.let {
            // Posts only when the selection has a product and injection has already run.
            if (it.giftProduct != null && this::rxEventBus.isInitialized) {
                if (isVisibleToUser) {
                    val globalGift = it.giftProduct!!.isGlobalGift
                    rxEventBus.post(ToggleEvent(globalGift))
                    Log.d("GlobalGiftEvent", "setUserVisibleHint post ${it.giftProduct!!.isGlobalGift}")
                } else {
                    rxEventBus.post(ToggleEvent(false))
                    Log.d("GlobalGiftEvent", "setUserVisibleHint post false")
                }
            }
        }
    }

    /**
     * Supplies the layout that holds the synthetic views used above.
     */
    override fun layoutResId(): Int {
        return R.layout.fragment_live_gift
    }

}
