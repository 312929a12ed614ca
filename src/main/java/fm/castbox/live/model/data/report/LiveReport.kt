/*
 * Holds the report reasons from the server, grouped under reason_dict by the kind of thing being
 * reported.
 */
package fm.castbox.live.model.data.report

import com.google.gson.annotations.SerializedName

/**
 * The reasons a user can pick when reporting, one list per reported kind.
 */
class LiveReport(
    @SerializedName("reason_dict")
    val reason_dict: ReasonDict = ReasonDict()
) {
    /**
     * The "reply" key fills replayReasons; a missing key leaves its list empty, since every
     * parameter has a default.
     */
    class ReasonDict(
        @SerializedName("user")
        val userReasons: List<Reason> = emptyList(),
        @SerializedName("room")
        val roomReasons: List<Reason> = emptyList(),
        @SerializedName("device")
        val deviceReasons: List<Reason> = emptyList(),
        @SerializedName("post")
        val postReasons: List<Reason> = emptyList(),
        @SerializedName("reply")
        val replayReasons: List<Reason> = emptyList(),
        @SerializedName("comment")
        val commentReasons: List<Reason> = emptyList()
    )

    /**
     * One reason to pick: id identifies it, and title is its label, null when absent.
     */
    class Reason(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("title")
        val title: String? = null
    )
}
