/*
 * Lets a string through only when TextUtils.isEmpty is false, so empty strings are filtered out.
 */
package live.stream.audio.voice.chat.cuddle.app

import android.text.TextUtils

import io.reactivex.functions.Predicate

object NonEmptyStringPredicate : Predicate<String> {
    override fun test(s: String): Boolean {
        return !TextUtils.isEmpty(s)
    }
}
