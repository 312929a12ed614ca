/*
 * Uncaught-exception handler that drops one specific exception and passes all others to the
 * wrapped handler. An exception is dropped only if it was thrown off the main thread, its top
 * stack frame contains com.google.android.gms, and its message contains "Results have already been
 * set".
 */
package live.stream.audio.voice.chat.cuddle.app

class GmsResultsExceptionFilter(
    private val mainThreadId: Long,
    private val delegate: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable?) {
        // Main-thread crashes and exceptions without a stack trace skip the checks and go straight
        // to the delegate.
        if (e != null && thread.id != mainThreadId && !e.stackTrace.isNullOrEmpty()) {
            val firstStackElement = e.stackTrace[0].toString()
            if (firstStackElement.contains("com.google.android.gms")) {
                val errorMessage = e.message
                if (errorMessage?.contains("Results have already been set") == true) {
                    // Ignore this particular GMS exception
                    return
                }
            }
        }
        // If the delegate is null, an exception that does not match is also ignored without any
        // report.
        delegate?.uncaughtException(thread, e)
    }
}
