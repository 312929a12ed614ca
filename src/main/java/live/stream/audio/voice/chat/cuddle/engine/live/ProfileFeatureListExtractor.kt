/*
 * Extracts the ProfileFeatureList from a Result wrapper so a stream can work with the feature list
 * itself; the return is nullable and mirrors data exactly.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.ProfileFeatureList
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object ProfileFeatureListExtractor : Function<Result<ProfileFeatureList>, ProfileFeatureList?> {
    override fun apply(t: Result<ProfileFeatureList>): ProfileFeatureList? {
        return unwrapProfileFeatures(t)
    }

    fun unwrapProfileFeatures(it: Result<ProfileFeatureList>) = it.data
}
