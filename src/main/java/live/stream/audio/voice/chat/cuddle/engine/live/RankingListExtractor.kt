/*
 * Passes a ranking-list Result's payload through unchanged for RxJava mapping; the response code
 * is ignored and a null payload stays null.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.ranking.RankingList

/** Extracts [RankingList] from a result. */
object RankingListExtractor : Function<Result<RankingList>, RankingList?> {
    override fun apply(result: Result<RankingList>): RankingList? = result.data
}
