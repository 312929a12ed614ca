/*
 * Content for a call message, mapped by Gson, holding an action code, room id, expiry, extra text
 * and position. The fields are private and read through getters. getExpireTime raises stored
 * expiries below 10000 to 30000. copy builds a new instance that replaces the action and may
 * replace the room id and position, and it keeps the expiry and extra text.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class CallContent(
        @SerializedName("action") private val action: Int,
        @SerializedName("room_id") private val roomId: String,
        @SerializedName("expire_time") private val expireTime: Long = 30000,
        @SerializedName("extra") private val extra: String = "",
        @SerializedName("position") private val position: Int = 0
) : MessageContent(ContentType.CALL, null, "CB:Chatroom:Call"){
    fun getAction(): Int{
        return action
    }

    fun getRoomId(): String {
        return roomId
    }

    fun getExtra(): String {
        return extra
    }

    // Values below 10 seconds fall back to the 30 second default
    fun getExpireTime(): Long{
        // For example, a stored 5000 returns 30000, and a stored 10000 returns 10000 unchanged.
        return if(this.expireTime < 10000) 30000 else this.expireTime
    }

    /**
     * The action is always replaced; a null roomId or position keeps the current value.
     */
    fun copy(
            action: Int,
            roomId: String?=null,
            position: Int?=null
    ): CallContent {
        // Passes the raw expireTime on, not the clamped value.
        return CallContent(action,roomId?:this.roomId,this.expireTime,this.extra,position?:this.position)
    }

    /**
     * Prints the raw expireTime, which can differ from getExpireTime.
     */
    override fun toString(): String {
        return "CallContent(action=$action, roomId='$roomId', expireTime=$expireTime, extra='$extra', position=$position)"
    }

    companion object

}
