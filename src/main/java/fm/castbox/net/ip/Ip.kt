package fm.castbox.net.ip

import com.google.gson.annotations.SerializedName

/** A DNS-over-HTTPS answer to `resolve?name=`. */
class Ip {
    @SerializedName("Answer")
    private val answer: List<Answer>? = null

    fun answer(): List<Answer>? = answer
}

/** One record of an [Ip] answer; type 1 is an A record whose data is the address. */
class Answer {
    @SerializedName("type")
    private val type: Int = 0

    @SerializedName("data")
    private val data: String? = null

    fun type(): Int = type

    fun data(): String? = data
}
