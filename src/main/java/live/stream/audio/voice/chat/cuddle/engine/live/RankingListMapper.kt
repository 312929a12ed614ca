package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.ranking.RankingList

/** Maps a result to its ranking list payload. */
object RankingListMapper : Function<Result<RankingList>, RankingList?> {
    /**
     * Same output as RankingListExtractor: the payload itself, or null, which RxJava map rejects.
     */
    override fun apply(result: Result<RankingList>): RankingList? = result.data
}
