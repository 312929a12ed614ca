/*
 * Events enter through addData or setNewData. shownAs turns a combo hit into a gift message, then
 * viewTypeOf either drops the event or picks its row type. onCreateViewHolder maps that type to a
 * holder class and layout. onBindViewHolder hands each holder its event together with the adapter
 * itself, so the holder can call back for masking, styling, gift lookup and chat-bubble lookup.
 * Several types share a layout: text, gift and colored system text use the text layout, and
 * follow, game score, like, lucky wheel, share and plain system text use the system layout.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.local.GiftRewardContent
import fm.castbox.live.model.event.im.message.content.network.ComboGiftContent
import fm.castbox.live.model.event.im.message.content.network.FollowContent
import fm.castbox.live.model.event.im.message.content.network.GameScoreContent
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import fm.castbox.live.model.event.im.message.content.network.LikeContent
import fm.castbox.live.model.event.im.message.content.network.LuckyWheelWinContent
import fm.castbox.live.model.event.im.message.content.network.ShareContent
import fm.castbox.live.model.event.im.message.content.network.SystemColorTextContent
import fm.castbox.live.model.event.im.message.content.network.SystemTextContent
import fm.castbox.live.model.event.im.message.content.network.TextContent
import fm.castbox.live.model.event.im.message.content.network.WelcomeContent
import fm.castbox.live.model.event.im.message.content.network.WhisperContent
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.ChatBubbleProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * The chat list of a live room: one row per message event, the row's holder picked by the kind of
 * content. The fields are filled by MsgAdapterInjector; the screen that shows the list sets room
 * and the two click handlers.
 */
class MsgAdapter : RecyclerView.Adapter<MsgBaseViewHolder<*>>() {

    /**
     * Its products back findGiftProduct and findChatBubble.
     */
    lateinit var dataStore: AccountStore
    lateinit var imageLoader: GlideLoadCoverUtils
    lateinit var logger: AnalyticsReporter
    lateinit var engineHelper: RemoteConfig
    lateinit var clickThrottle: ClickThrottle
    lateinit var liveRoomEngine: LiveManager
    lateinit var secondaryLogger: AnalyticsReporter
    lateinit var localCache: PreferencesManager
    lateinit var chatStore: FirestoreHelper
    lateinit var sensitiveWordsFilter: SensitiveWordsFilter
    lateinit var svgaHelper: SvgaHelper
    lateinit var liveDataManager: LiveDataManager

    /**
     * Not read by the adapter itself; it is lateinit, so any reader before the screen sets it
     * throws.
     */
    lateinit var room: Room

    /** A tap on a sender (name, avatar, like, share, welcome). */
    var userClickHandler: (UserInfo) -> Unit = {}

    /** A tap on a whisper: the other party of the whisper. */
    var whisperClickHandler: (UserInfo) -> Unit = {}

    /**
     * Row positions index straight into this list. addData and setNewData keep only events that
     * viewTypeOf maps.
     */
    val data: MutableList<MessageEvent<out MessageContent>> = ArrayList()

    /** Adds a message that a row shows; other contents (call signals, emoji effects, presence) are left out. */
    fun addData(event: MessageEvent<out MessageContent>) {
        // The combo conversion comes before the type check, so a combo hit passes as a gift.
        val shown = shownAs(event)
        if (viewTypeOf(shown.content) == null) return
        data.add(shown)
        // Only the new last row is announced, so existing rows are not rebound.
        notifyItemInserted(data.size - 1)
    }

    fun setNewData(events: List<MessageEvent<out MessageContent>>) {
        data.clear()
        // Unlike addData, this replaces every row and rebinds the whole list.
        events.map { shownAs(it) }.filterTo(data) { viewTypeOf(it.content) != null }
        notifyDataSetChanged()
    }

    /** A combo hit is shown as the gift message it counts, by the gift row. */
    private fun shownAs(event: MessageEvent<out MessageContent>): MessageEvent<out MessageContent> {
        // Any other content is returned as the same event, unchanged.
        val combo = event.content as? ComboGiftContent ?: return event
        // For example, a combo hit with count 5 becomes a GiftContent with the same gift id, count
        // 5, pid and receiver, and with combo = true.
        val gift = GiftContent(combo.giftId, combo.count, combo.extra, combo.pid, combo.receiverUid, combo.receiverName, combo = true)
        // The sender's user info is set after construction because the constructor call does not
        // take it.
        gift.userInfo = combo.userInfo
        // The event's direction, times, sender, message id, target and offline flag are carried
        // over, so only the content differs.
        return MessageEvent(event.msgDir, gift, event.sentTime, event.receivedTime, event.senderUserId, event.messageId, event.targetUid, event.isOfflineMsg)
    }

    fun remove(position: Int) {
        // A position outside the list throws IndexOutOfBoundsException before any notification.
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = data.size

    /**
     * The !! holds for rows added through addData or setNewData, which both drop contents mapped
     * to null.
     */
    override fun getItemViewType(position: Int): Int = viewTypeOf(data[position].content)!!

    /** The row that shows a content; null for a content no row shows. */
    private fun viewTypeOf(content: MessageContent?): Int? = when (content) {
        is TextContent -> TYPE_TEXT
        is GiftContent -> TYPE_GIFT
        is GiftRewardContent -> TYPE_GIFT_REWARD
        is FollowContent -> TYPE_FOLLOW
        is GameScoreContent -> TYPE_GAME_SCORE
        is LikeContent -> TYPE_LIKE
        is LuckyWheelWinContent -> TYPE_LUCKY_WHEEL_WIN
        is ShareContent -> TYPE_SHARE
        is SystemColorTextContent -> TYPE_SYSTEM_COLOR_TEXT
        is WhisperContent -> TYPE_WHISPER
        is WelcomeContent -> TYPE_WELCOME
        is SystemTextContent, null -> TYPE_SYSTEM_TEXT
        else -> null
    }

    /**
     * The type ids come from viewTypeOf; each type gets a fresh holder and inflated layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgBaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TEXT -> MsgTextViewHolder(inflater.inflate(R.layout.item_live_msg_text, parent, false))
            TYPE_GIFT -> MsgGiftViewHolder(inflater.inflate(R.layout.item_live_msg_text, parent, false))
            TYPE_SYSTEM_COLOR_TEXT -> MsgSystemColorTextViewHolder(inflater.inflate(R.layout.item_live_msg_text, parent, false))
            TYPE_WHISPER -> MsgWhisperViewHolder(inflater.inflate(R.layout.item_live_msg_whisper, parent, false))
            TYPE_WELCOME -> NewbieGuideViewHolder(inflater.inflate(R.layout.item_live_msg_welcome, parent, false))
            TYPE_GIFT_REWARD -> MsgGiftRewardViewHolder(inflater.inflate(R.layout.item_live_msg_gift_reward, parent, false))
            TYPE_FOLLOW -> MsgFollowViewHolder(inflater.inflate(R.layout.item_live_msg_system, parent, false))
            TYPE_GAME_SCORE -> MsgGameScoreViewHolder(inflater.inflate(R.layout.item_live_msg_system, parent, false))
            TYPE_LIKE -> MsgLikeViewHolder(inflater.inflate(R.layout.item_live_msg_system, parent, false))
            TYPE_LUCKY_WHEEL_WIN -> MsgLuckyWheelWinViewHolder(inflater.inflate(R.layout.item_live_msg_system, parent, false))
            TYPE_SHARE -> MsgShareViewHolder(inflater.inflate(R.layout.item_live_msg_system, parent, false))
            else -> MsgSystemTextViewHolder(inflater.inflate(R.layout.item_live_msg_system, parent, false))
        }
    }

    /**
     * The unchecked casts rely on the holder created for a row's view type matching that row's
     * content class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: MsgBaseViewHolder<*>, position: Int) {
        (holder as MsgBaseViewHolder<MessageContent>).bindView(data[position] as MessageEvent<MessageContent>, this)
    }

    /** Chat text with the room's sensitive words masked. */
    fun filterMessage(text: String?): String = sensitiveWordsFilter.repalceFilter(text ?: "")

    /** Text that goes into Html.fromHtml: masked like filterMessage, line breaks kept. */
    fun formatMessage(text: String?): String = filterMessage(text).replace("\n", "<br>")

    /** The common look of a message line: links in it can be tapped. */
    fun applyMessageStyle(textView: TextView) {
        // LinkMovementMethod makes clickable spans in the text react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the colored flash on a tapped link.
        textView.highlightColor = Color.TRANSPARENT
    }

    /**
     * Returns the first gift product whose pid equals the message's pid. The result is null when
     * the store has no products or none match.
     */
    fun findGiftProduct(gift: GiftContent): GiftProduct? =
        dataStore.products?.getProducts(GiftProduct::class.java)?.firstOrNull { it.pid == gift.pid }

    /**
     * An id of null or 0 returns null without a lookup; otherwise the first chat bubble whose pid
     * equals the id is returned.
     */
    fun findChatBubble(id: Int?): ChatBubbleProduct? =
        if (id == null || id == 0) null
        else dataStore.products?.getProducts(ChatBubbleProduct::class.java)?.firstOrNull { it.pid == id }

    /**
     * onCreateViewHolder switches on these values, so each must stay distinct.
     */
    companion object {
        const val TYPE_TEXT = 1
        const val TYPE_GIFT = 2
        const val TYPE_GIFT_REWARD = 3
        const val TYPE_FOLLOW = 4
        const val TYPE_GAME_SCORE = 5
        const val TYPE_LIKE = 6
        const val TYPE_LUCKY_WHEEL_WIN = 7
        const val TYPE_SHARE = 8
        const val TYPE_SYSTEM_COLOR_TEXT = 9
        const val TYPE_SYSTEM_TEXT = 10
        const val TYPE_WHISPER = 11
        const val TYPE_WELCOME = 12
    }
}
