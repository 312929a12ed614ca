package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A game result: the score reached in game pid, against targetUid when there is one.
 */
class GameScoreContent(
    @SerializedName("pid")
    val pid: Int = 0,
    @SerializedName("score")
    val score: Double = 0.0,
    @SerializedName("target_uid")
    val targetUid: Int? = null,
    @SerializedName("display")
    val display: Boolean = false
) : MessageContent(ContentType.GAME_SCORE, null, "CB:Chatroom:GameScore")
