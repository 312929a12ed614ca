/*
 * Adapts a Kotlin no-argument lambda to an RxJava Action by invoking it on run.
 */
package fm.castbox.live.model.ext

import io.reactivex.functions.Action

internal class InvokeAction(private val function: () -> Unit) : Action {
    override fun run() {
        function.invoke()
    }
}
