/*
 * Setup runs in onCreate: it wires the chat list and the three buttons, then takes the room from
 * the intent or fetches it with mLiveDataManager.roomInfo. In both cases it ends in enter, which
 * stores the room, registers eventHandler and joins. Message events from the engine pass through
 * eventHandler into mMsgAdapter. Menu choices come back through the ListenerMenuListener methods,
 * and call status through onCallStatusCallback. Menu, gifts and like do nothing until enter has
 * set room. Every request is held in disposables, which onDestroy clears before it unregisters the
 * handler and leaves the room.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.network.CallContent
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.handler.EventHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.live.listener.RoomMenuDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.live.listener.VoiceCallFragment
import live.stream.audio.voice.chat.cuddle.ui.live.menu.RewardCoinDialog
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter
import timber.log.Timber

/**
 * The live room (route /live/room). The room comes whole in "room", or as "roomId" and is then
 * fetched; "event_source" tells where the user came from. The room is joined through LiveManager
 * on entering and left when the screen closes. It shows the room's chat with a text input, a gift
 * control for the host's seat and the listener's menu, whose call-in opens the voice call panel.
 */
class LiveRoomActivity : KtBaseActivity(), ListenerMenuListener, VoiceCallFragment.CallStatusCallback {

    /**
     * These fields are filled through LiveRoomInjector. onCreate reads mMsgAdapter right after
     * super.onCreate, so they must be set by then; reading a lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLiveDataManager: LiveDataManager
    lateinit var mPreferencesManager: PreferencesManager
    lateinit var mMsgAdapter: MsgAdapter

    /**
     * Null until enter runs. showMenu, showGifts and onLike return early while it is null, and
     * onDestroy leaves only a room that was entered.
     */
    private var room: Room? = null
    /**
     * Passed to the menu dialog as "isCalling"; only onCallStatusCallback changes it.
     */
    private var isCalling = false
    /**
     * Holds the room lookup, the newbie-coin request and likes; clearing it in onDestroy disposes
     * them so their callbacks no longer run.
     */
    private val disposables = CompositeDisposable()

    /** The room's messages go to the chat list. */
    private val eventHandler = EventHandler(object : EventDispatcher() {
        // Events that are not messages are ignored here but still answered with true.
        override fun handleIMEvent(event: IMEvent): Boolean {
            if (event is MessageEvent<*>) {
                @Suppress("UNCHECKED_CAST")
                mMsgAdapter.addData(event as MessageEvent<out MessageContent>)
                // Scrolls to the current last row so the newest message shows. If addData dropped
                // the event, it still scrolls to whatever row is last.
                findViewById<RecyclerView>(R.id.chatList).scrollToPosition(mMsgAdapter.itemCount - 1)
            }
            return true
        }
    })

    override fun injectActivity(component: ActivityComponent?) {
        component!!.inject(this)
    }

    override fun layoutResId(): Int = R.layout.activity_live_room

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val chatList = findViewById<RecyclerView>(R.id.chatList)
        chatList.layoutManager = LinearLayoutManager(this)
        chatList.adapter = mMsgAdapter
        findViewById<View>(R.id.sendMsg).setOnClickListener { sendMessage() }
        findViewById<View>(R.id.menu).setOnClickListener { showMenu() }
        findViewById<View>(R.id.gift).setOnClickListener { showGifts() }

        // A room passed whole skips the network lookup.
        val room = intent.getParcelableExtra<Room>("room")
        if (room != null) {
            enter(room)
        } else {
            // A failed lookup is only logged, so room stays null and the buttons that need it do
            // nothing.
            val roomId = intent.getStringExtra("roomId") ?: ""
            disposables.add(mLiveDataManager.roomInfo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ enter(it) }, { Timber.d(it, "room %s", roomId) }))
        }
    }

    private fun enter(room: Room) {
        this.room = room
        // The event source falls back to an empty string when the intent has none.
        analyticsLogger.logEventWithDetail("lv_rm_enter", intent.getStringExtra("event_source") ?: "", room.id)
        mMsgAdapter.room = room
        // Registering and joining happen only here, which is why onDestroy undoes them only when
        // room is set.
        liveEngine.registerHandler(eventHandler)
        liveEngine.joinRoom(JoinRequest(room))
        // Comparing with != true treats a never-saved null flag the same as false.
        if (mPreferencesManager.liveRewardCoined != true) {
            rewardNewbieCoins()
        }
    }

    /** The newbie's coins: asked once, the dialog shown when they are given. */
    private fun rewardNewbieCoins() {
        disposables.add(mLiveDataManager.liveRewardCoin()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The flag is set on any reply, whatever its code, so the request is made once per
                // install of the flag. A failed request leaves it unset, so it is tried again on
                // the next entry. The dialog shows only when code is 0.
                mPreferencesManager.liveRewardCoined = true
                if (it.code == 0) RewardCoinDialog().show(supportFragmentManager, TAG_REWARD_COIN)
            }, { Timber.d(it, "newbie coins") }))
    }

    private fun sendMessage() {
        val input = findViewById<TextView>(R.id.input_msg)
        // Text made only of spaces trims to empty and is not sent.
        val text = input.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(text)) return
        liveEngine.sendTextMessage(text)
        // The input is cleared only after the send call; empty input keeps whatever was typed.
        input.text = ""
    }

    private fun showMenu() {
        val room = room ?: return
        // The dialog gets the room and the call state as arguments and reports choices back
        // through this activity's ListenerMenuListener methods.
        RoomMenuDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("room", room)
                putBoolean("isCalling", isCalling)
            }
            listener = this@LiveRoomActivity
        }.show(supportFragmentManager, TAG_MENU)
    }

    private fun showGifts() {
        val room = room ?: return
        GiftDialogFragment.newInstance(room, room.userInfo).show(supportFragmentManager, TAG_GIFT)
    }

    /** The call panel: shown again if it is only hidden, else added over the room. */
    override fun onCallIn() {
        // Looked up by tag, so a panel hidden by Back is shown again with its state rather than a
        // second one being added.
        val call = supportFragmentManager.findFragmentByTag(TAG_CALL)
        if (call != null) {
            supportFragmentManager.beginTransaction().show(call).commit()
            return
        }
        val fragment = VoiceCallFragment().apply {
            arguments = Bundle().apply { putParcelable("room", room) }
            mCallStatusCallback = this@LiveRoomActivity
        }
        // Added to android.R.id.content, on top of the whole room layout.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, TAG_CALL).commit()
    }

    override fun onLike() {
        val room = room ?: return
        // Only subscribeOn is set, so the result is logged on the io thread and nothing on screen
        // changes.
        disposables.add(mLiveDataManager.roomLike(room.id)
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("like %s: %s", room.id, it.code) }, { Timber.d(it, "like") }))
    }

    override fun onShare() {
        // Shares as the current account, turned into live user info.
        liveEngine.sendShareMessage(accountStore.account.toLiveUserInfo().userInfo)
    }

    override fun onEmoji() {
    }

    override fun onCallStatusCallback(callContent: CallContent, startConnectTime: Long) {
        // isCalling is true only while the last reported action equals 2; any other action clears
        // it. startConnectTime is not used here.
        isCalling = callContent.getAction() == 2
    }

    /** Back hides the call panel while it shows; otherwise it closes the room. */
    override fun onBackPressed() {
        val call = supportFragmentManager.findFragmentByTag(TAG_CALL)
        // isVisible is false once the panel is hidden, so a second Back closes the room.
        if (call != null && call.isVisible) {
            supportFragmentManager.beginTransaction().hide(call).commit()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposed first, so a pending request can no longer call enter or show a dialog after the
        // screen is gone.
        disposables.clear()
        room?.let {
            liveEngine.unregisterHandler(eventHandler)
            liveEngine.leaveRoom(it)
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG_MENU = "menu"
        private const val TAG_GIFT = "gift"
        private const val TAG_CALL = "call"
        private const val TAG_REWARD_COIN = "reward coin"
    }
}
