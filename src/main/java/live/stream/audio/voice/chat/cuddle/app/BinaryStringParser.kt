package live.stream.audio.voice.chat.cuddle.app

import android.text.TextUtils

import io.reactivex.functions.Function

object BinaryStringParser : Function<MutableList<String>, Int> {
    /**
     * For example, ["1","0","1"] becomes "101", which is 5; an empty list, non-binary text or too
     * many digits throws NumberFormatException.
     */
    override fun apply(it: MutableList<String>): Int {
        // The joined list is read as a base-2 number
        return Integer.parseInt(TextUtils.join("", it), 2)
    }
}
