/*
 * Sorts the list it receives in place, in natural string order.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

object StringListSorter : Consumer<MutableList<String>> {

    override fun accept(it: MutableList<String>) {
        it.sort()
    }
}
