/*
 * Sends each throwable to CrashlyticsManager.rxCrash with the tag "RxJavaPluginsErrorHandler". A
 * private extension function does the call and adds no other handling.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import live.stream.audio.voice.chat.cuddle.engine.crashlytics.CrashlyticsManager

object RxJavaErrorReporter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.report()
    }

    private fun Throwable.report() {
        CrashlyticsManager.rxCrash(
            "RxJavaPluginsErrorHandler",
            this
        )
    }
}
