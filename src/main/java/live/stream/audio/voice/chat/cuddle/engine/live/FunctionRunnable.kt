/*
 * Wraps a Kotlin lambda as a Runnable, invoking it and discarding its result.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

internal class FunctionRunnable (private val function: () -> Any) : Runnable{
    override fun run() {
        function.invoke()
    }
}
