/*
 * Turns raw IM message data into typed message events and builds the IM exceptions used elsewhere.
 * A received message enters through buildRxMsgEvent and goes to the private toMessageEvent. That
 * function keeps only messageType 1 and reads the "message_type" field of the JSON text through
 * getIMContentType to choose a content class. It then parses the text with messageGson and checks
 * that the sender may send that kind of content. Every failure along this path gives the shared
 * invalidMessageEvent rather than an exception. contentToJson writes content back out with the
 * same Gson, so dates use one format in both directions.
 */
package fm.castbox.imlib

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fm.castbox.imlib.message.IMMessageData
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.error.ErrorCode
import fm.castbox.live.model.error.IMJoinTimeoutException
import fm.castbox.live.model.error.IMLibException
import fm.castbox.live.model.error.IMLoginTimeoutException
import fm.castbox.live.model.error.IMTokenIncorrectException
import fm.castbox.live.model.error.LiveIMException
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.network.AddStarContent
import fm.castbox.live.model.event.im.message.content.network.AdminContent
import fm.castbox.live.model.event.im.message.content.network.AliveContent
import fm.castbox.live.model.event.im.message.content.network.BlockContent
import fm.castbox.live.model.event.im.message.content.network.CallContent
import fm.castbox.live.model.event.im.message.content.network.ComboGiftContent
import fm.castbox.live.model.event.im.message.content.network.EmojiContent
import fm.castbox.live.model.event.im.message.content.network.EmojiEffectContent
import fm.castbox.live.model.event.im.message.content.network.EndContent
import fm.castbox.live.model.event.im.message.content.network.FlyCommentContent
import fm.castbox.live.model.event.im.message.content.network.FollowContent
import fm.castbox.live.model.event.im.message.content.network.ForbidContent
import fm.castbox.live.model.event.im.message.content.network.GameScoreContent
import fm.castbox.live.model.event.im.message.content.network.GameStateChangeContent
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import fm.castbox.live.model.event.im.message.content.network.GlobalGiftContent
import fm.castbox.live.model.event.im.message.content.network.KickOutContent
import fm.castbox.live.model.event.im.message.content.network.LeaveContent
import fm.castbox.live.model.event.im.message.content.network.LikeContent
import fm.castbox.live.model.event.im.message.content.network.LuckyWheelWinContent
import fm.castbox.live.model.event.im.message.content.network.MuteContent
import fm.castbox.live.model.event.im.message.content.network.NetworkRequestMessage
import fm.castbox.live.model.event.im.message.content.network.ShareContent
import fm.castbox.live.model.event.im.message.content.network.SpeechRecognizeContent
import fm.castbox.live.model.event.im.message.content.network.SystemColorTextContent
import fm.castbox.live.model.event.im.message.content.network.TextContent
import fm.castbox.live.model.event.im.message.content.network.ToastContent
import fm.castbox.live.model.event.im.message.content.network.UpdateContent
import fm.castbox.live.model.event.im.message.content.network.VoiceTagContent
import fm.castbox.live.model.event.im.message.content.network.WhisperContent
import fm.castbox.live.model.ext.InvalidMessageEvent as invalidMessageEvent
import fm.castbox.live.model.ext.toCustomMessageEvent
import org.json.JSONObject


/**
 * Built once, on first use. The quoted 'Z' in the pattern is matched as literal text, not as a
 * time zone offset.
 */
val messageGson: Gson by lazy { GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create() }

/**
 * The same timestamp is passed as both time arguments of toCustomMessageEvent.
 */
fun toMessageEvent(now: Long,
                   msgDir: MessageDirectional,
                   msgContent: MessageContent
) : MessageEvent<*> {

    return toCustomMessageEvent(msgDir, msgContent, now, now)
}

/**
 * A null code maps to UNKNOWN; any other value is resolved by ErrorCode.fromValue.
 */
fun toErrorCode(errorCode: Int?) : ErrorCode = if (errorCode == null) ErrorCode.UNKNOWN else ErrorCode.fromValue(errorCode)

/**
 * Overload resolution picks the private two-argument toMessageEvent, with the direction fixed to
 * RECEIVE.
 */
fun buildRxMsgEvent(message: IMMessageData): MessageEvent<*> = toMessageEvent(MessageDirectional.RECEIVE, message)

/**
 * Resolves the numeric code through toErrorCode and wraps it with the message in an
 * IMLibException.
 */
fun buildIMErrorException(errorCode: Int?, message: String?, cause: Throwable? = null) : LiveIMException = IMLibException(toErrorCode(errorCode), message)

fun buildIMTokenIncorrectException() : LiveIMException = IMTokenIncorrectException()

fun buildIMLoginTimeoutException() : LiveIMException = IMLoginTimeoutException()

fun buildIMJoinTimeoutException() : LiveIMException = IMJoinTimeoutException()

/**
 * JSONObject throws if the text is not a JSON object or has no string "message_type". The private
 * toMessageEvent catches that and turns it into the invalid event.
 */
fun getIMContentType(json: String) : Class<out MessageContent>? {
    val messageType = JSONObject(json).getString("message_type")

    // Matching is exact and case-sensitive, and an unknown type gives null. Some wire types share
    // a class: "GiftV2" and "Gift" both give GiftContent, and "ComboGiftV2" and "ComboGift" both
    // give ComboGiftContent. "Welcome" maps to EmojiContent, while "Emoji" maps to
    // EmojiEffectContent.
    return when(messageType) {
        "CB:Chatroom:AddStar" -> AddStarContent::class.java
        "CB:Chatroom:VoiceTag" -> VoiceTagContent::class.java
        "CB:Chatroom:Follow" -> FollowContent::class.java
        "CB:Chatroom:Forbid" -> ForbidContent::class.java
        "CB:Chatroom:GiftV2" -> GiftContent::class.java
        "CB:Chatroom:Call" -> CallContent::class.java
        "CB:Chatroom:Gift" -> GiftContent::class.java
        "CB:Chatroom:Like" -> LikeContent::class.java
        "CB:Chatroom:Mute" -> MuteContent::class.java
        "CB:Chatroom:Text" -> TextContent::class.java
        "CB:Chatroom:GameScore" -> GameScoreContent::class.java
        "CB:Chatroom:Update" -> UpdateContent::class.java
        "CB:Chatroom:SpeechRecognize" -> SpeechRecognizeContent::class.java
        "CB:Chatroom:FlyComment" -> FlyCommentContent::class.java
        "CB:Chatroom:GameStateChange" -> GameStateChangeContent::class.java
        "CB:Chatroom:LuckyWheelWin" -> LuckyWheelWinContent::class.java
        "CB:Chatroom:End" -> EndContent::class.java
        "CB:Chatroom:Out" -> KickOutContent::class.java
        "CB:Chatroom:ComboGiftV2" -> ComboGiftContent::class.java
        "CB:Chatroom:GlobalGift" -> GlobalGiftContent::class.java
        "CB:Chatroom:Admin" -> AdminContent::class.java
        "CB:Chatroom:Alive" -> AliveContent::class.java
        "CB:Chatroom:Block" -> BlockContent::class.java
        "CB:Chatroom:Welcome" -> EmojiContent::class.java
        "CB:Chatroom:Emoji" -> EmojiEffectContent::class.java
        "CB:Chatroom:Leave" -> LeaveContent::class.java
        "CB:Chatroom:Share" -> ShareContent::class.java
        "CB:Chatroom:Toast" -> ToastContent::class.java
        "CB:Chatroom:ComboGift" -> ComboGiftContent::class.java
        "CB:Chatroom:Whisper" -> WhisperContent::class.java
        "CB:Chatroom:SystemText" -> SystemColorTextContent::class.java
        "CB:Private:Dm" -> NetworkRequestMessage::class.java
        else -> null
    }
}



/**
 * Produces either a fully built event or invalidMessageEvent. It never throws for bad input.
 */
private fun toMessageEvent(directional: MessageDirectional,
                                 msgData: IMMessageData): MessageEvent<*> {

    val message = msgData.msg
    val peerId = msgData.peerId

    //消息类型
    if (message.messageType != 1) {
        // Any other messageType is rejected before its text is read.
        return invalidMessageEvent
    }

    // JSON errors, Gson errors and exceptions from toCustomMessageEvent all end in the catch
    // below.
    try {

        val classType = getIMContentType(message.text)

        if (classType == null) {
            // The type string was not in the getIMContentType table.
            return invalidMessageEvent
        } else {
            // The whole text is deserialized into the chosen class, not only a nested payload.
            val content = messageGson.fromJson(message.text, classType) as MessageContent

            // Logs every accepted parse, including the full content, at error level.
            LiveLog.error("IMAgoraEngine", "toMessageEvent msgDir:$directional -- peerId:$peerId -- content:${content.javaClass} -- classType: $classType \n content: $content")

            // gift messages are only accepted from peer "99999"
            return if (content.contentType == ContentType.GIFT) {
                if (peerId == "99999") {
                    // Uses the server receive time and the local current time as the two
                    // timestamps, and passes on the peer id and the offline flag.
                    toCustomMessageEvent(directional, content, message.serverReceivedTs, System.currentTimeMillis(), peerId, 0, "", message.isOfflineMessage)
                } else {
                    invalidMessageEvent
                }
            } else {
                // A non-gift message passes if it comes from "99999", if the sender uid in the
                // content matches the peer id, or if it is a private NetworkRequestMessage. For
                // example, uid 42 from peer "42" is accepted, and uid 42 from peer "43" is
                // dropped.
                if (peerId == "99999" || content.userInfo?.uid?.toString() == peerId || content is NetworkRequestMessage) {
                    toCustomMessageEvent(directional, content, message.serverReceivedTs, System.currentTimeMillis(), peerId, 0, "", message.isOfflineMessage)
                } else {
                    invalidMessageEvent//不是本房间需要的信息
                }
            }
        }


    } catch (e: Exception) {
        // The exception is discarded, so a malformed message looks the same to callers as a
        // filtered one.
        return invalidMessageEvent
    }
}


/**
 * Uses messageGson so that outgoing dates follow the same pattern used for parsing.
 */
fun contentToJson(content: MessageContent): String {
    return messageGson.toJson(content)
}
