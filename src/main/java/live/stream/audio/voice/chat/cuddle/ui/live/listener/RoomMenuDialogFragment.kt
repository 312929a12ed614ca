/*
 * Shows a bottom-sheet menu of room actions for a live-audio listener, built from a Room and a
 * calling flag read from the fragment arguments. onCreate reads those arguments, then
 * onCreateDialog inflates the layout and calls bindView, which fills itemList once through
 * initData and hands it to the injected adapter. Taps come back through the adapter's callback,
 * keyed by each item's integer type, and mostly forward to the optional listener before dismissing
 * the sheet. The like state is shared with other code through the LiveState extra
 * "extra_is_like_selected", and lookups by type read the adapter's data rather than itemList.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.Room
import kotlinx.android.synthetic.main.fragment_bottom_menu_live_room.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.live.BottomBarItem
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BottomSheetBaseDialog
import live.stream.audio.voice.chat.cuddle.ui.live.ListenerMenuListener
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapGridLayoutManager
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import javax.inject.Inject

class RoomMenuDialogFragment : BottomSheetBaseDialog() {

    @Inject
    lateinit var rootStore: AccountStore

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var singleClickUtil: ClickThrottle

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @Inject
    lateinit var adapter: LiveBottomMenuAdapter

    private lateinit var rootView: View
    private lateinit var room: Room
    private var isCalling: Boolean = false
    /**
     * Set by the host; while it is null, taps still dismiss the sheet and log events, but no
     * action reaches the host.
     */
    var listener: ListenerMenuListener? = null
    /**
     * Backing list for the menu. The adapter gets it through addData or replaceData, and removals
     * go through removeItem.
     */
    private var itemList: MutableList<BottomBarItem> = mutableListOf()

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a "room" parcelable, or the double-bang operators throw here;
        // "isCalling" reads as false when it is absent.
        room = arguments!!.getParcelable("room")!!
        isCalling = arguments!!.getBoolean("isCalling")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()!!
        val dialog = BottomSheetDialog(context, R.style.Theme_CastBox_Live_BottomSheetDialog_Light)
        val view = View.inflate(context, layoutResId(), null)
        dialog.setContentView(view)
        val parent = view.parent as View
        // The behavior is taken from the inflated view's parent, which exists only after
        // setContentView has run.
        behavior = BottomSheetBehavior.from(parent)

        bindView(view)
        return dialog
    }


    override fun bindView(view: View) {
        rootView = view
        val layoutManager = WrapGridLayoutManager(getContext(), 4)
        rootView.live_bottom_menu_rv.layoutManager = layoutManager
        rootView.live_bottom_menu_rv.adapter = adapter

        // initData must fill itemList before addData. It returns at once when items already exist,
        // so a repeated bindView hands the same list to the adapter again without adding duplicate
        // items.
        initData()
        adapter.addData(itemList)

        adapter.mOnBottomBarCallback = { item: BottomBarItem ->
            when (item.type) {
                // call in
                15 -> {
                    listener?.onCallIn()
                    dismiss()
                }

                // like
                16 -> {
                    // A missing extra counts as not liked. onLike fires only when neither the item
                    // nor the shared extra is selected; the extra is then set to true, so the next
                    // menu built by initData shows the like as selected.
                    var isSelected = LiveState.getExtra("extra_is_like_selected") as Boolean?
                    if (isSelected == null) {
                        isSelected = false
                    }
                    val likeItem = findItem(16)
                    if (likeItem != null) {
                        if (!likeItem.isSelected && !isSelected) {
                            listener?.onLike()
                            LiveState.putExtra("extra_is_like_selected", true)
                            dismiss()
                        }
                    }
                    // Logged on every tap of the like item, including taps that do nothing because
                    // the room is already liked.
                    eventLogger.logEventWithDetail("lv_rm_listener", "heart_clk", room.id)
                }

                // report
                17 -> {
                    eventLogger.logEventWithDetail("lv_rm_listener", "report", rootStore.account.uid.toString())
                    this@RoomMenuDialogFragment.dismiss()
                    Navigator.openReport(room.id, false)
                }

                // share
                5 -> {
                    listener?.onShare()
                    this@RoomMenuDialogFragment.dismiss()
                    // After a share, the emoji item is dropped from the list and the adapter.
                    showEmoji(false)
                }

                // emoji
                12 -> {
                    listener?.onEmoji()
                    this@RoomMenuDialogFragment.dismiss()
                }

                else -> {
                }
            }
        }

    }


    fun initData() {
        if (!(::room.isInitialized)) {
            return
        }
        // Skipping when items exist keeps initData idempotent across repeated calls.
        if (itemList.size > 0) {
            return
        }
        // Call-in is offered only for normal rooms where isHide(4) is false.
        if (room.isNromalType) {
            if (!room.isHide(4)) { // handup
                itemList.add(BottomBarItem(15, R.drawable.live_bottom_bar_call, getString(R.string.live_btn_call_in), R.color.txt_bottom_bar_color))
            }
        }
        // report
        itemList.add(BottomBarItem(17, R.drawable.live_report_write, getString(R.string.live_chat_room_menu_report)))
        //share
        itemList.add(BottomBarItem(5, R.drawable.icon_bar_share, getString(R.string.share)))

        // The like item starts selected when the shared extra is true; null becomes false.
        var isSelected = LiveState.getExtra("extra_is_like_selected") as Boolean?
        if (isSelected == null) {
            isSelected = false
        }
        // like
        itemList.add(BottomBarItem(16, R.drawable.live_btn_like_selector, getString(R.string.live_btn_like), R.color.txt_bottom_bar_color, isSelected!!))
        // The emoji item appears only while calling, and its impression is logged each time it is
        // added.
        if (isCalling) {
            // emoji
            itemList.add(BottomBarItem(12, R.drawable.icon_bar_emoji, rootView.context.resources.getString(R.string.live_btn_emoji)))
            eventLogger.logEventWithDetail("lv_rm_listener", "emoji_menu_imp", room.id)
        }
    }

    /**
     * Show emoji icon
     */
    fun showEmoji(isShow: Boolean) {
        val emojiItem = findItem(12)
        if (isShow) {
            // The item is added only once the view is bound and the adapter holds no emoji item,
            // so repeated calls do not stack duplicates.
            if (this::rootView.isInitialized && emojiItem == null) {
                if (rootView.context != null) {
                    itemList.add(BottomBarItem(12, R.drawable.icon_bar_emoji, rootView.context.resources.getString(R.string.live_btn_emoji)))
                    adapter.replaceData(itemList)
                    eventLogger.logEventWithDetail("lv_rm_listener", "emoji_menu_imp", room.id)
                }
            }
        } else {
            removeItem(12)
        }
    }

    private fun removeItem(type: Int) {
        val item = findItem(type)
        if (item != null) {
            itemList.remove(item)
            adapter.replaceData(itemList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Searches the adapter's data, not itemList, so an item counts only once the adapter has
     * received it. Any exception during the scan gives null, the same result as no match.
     */
    private fun findItem(type: Int): BottomBarItem? {
        try {
            for (item in adapter.data) {
                if (item.type == type) {
                    return item
                }
            }
        } catch (e: Exception) {
        }

        return null
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_bottom_menu_live_room
    }

    companion object {

    }


}
