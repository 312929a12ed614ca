/*
 * Returns the UserExperience payload of a Result for an RxJava map step; the response code is
 * ignored and absent data gives null.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience

/** Extracts [UserExperience] from a result. */
object UserExperienceExtractor : Function<Result<UserExperience>, UserExperience?> {
    override fun apply(result: Result<UserExperience>): UserExperience? = result.data
}
