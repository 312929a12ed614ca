package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.RoomsSummary

/**
 * Pulls the list of RoomsSummary entries out of a Result for a mapping step; an empty list passes
 * through unchanged, while absent data yields null.
 */
internal object RoomsSummaryListExtractor : Function<Result<List<RoomsSummary>>, List<RoomsSummary>?> {
    override fun apply(t: Result<List<RoomsSummary>>): List<RoomsSummary>? {
        return unwrapRoomsSummaries(t)
    }

    fun unwrapRoomsSummaries(it: Result<List<RoomsSummary>>) = it.data
}
