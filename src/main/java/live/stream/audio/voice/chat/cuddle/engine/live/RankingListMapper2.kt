/*
 * Maps a RankingList Result to its data field, which gives the same output as
 * RankingListExtractor2 for every input, including a null payload.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.ranking.RankingList

internal object RankingListMapper2 : Function<Result<RankingList>, RankingList?> {
    override fun apply(t: Result<RankingList>): RankingList? = mapRankingList(t)

    private fun mapRankingList(result: Result<RankingList>): RankingList? = result.data
}
