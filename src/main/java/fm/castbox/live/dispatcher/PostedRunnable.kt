/*
 * Wraps a Kotlin function as a Runnable so it can be posted to a Handler.
 */
package fm.castbox.live.dispatcher

internal class PostedRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action.invoke()
    }
}
