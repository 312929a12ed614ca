/*
 * Adapts a Kotlin one-argument lambda to an RxJava Consumer by passing each accepted value to it.
 */
package fm.castbox.live.model.ext

import io.reactivex.functions.Consumer

internal class InvokeConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
