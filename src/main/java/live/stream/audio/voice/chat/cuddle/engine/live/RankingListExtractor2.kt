/*
 * Extracts the RankingList payload from a Result as an RxJava Function. The return type is
 * nullable, so a missing payload comes out as null.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.ranking.RankingList

internal object RankingListExtractor2 : Function<Result<RankingList>, RankingList?> {
    override fun apply(t: Result<RankingList>): RankingList? = unwrapRankingList(t)

    private fun unwrapRankingList(result: Result<RankingList>): RankingList? = result.data
}
