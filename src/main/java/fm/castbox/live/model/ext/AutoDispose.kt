/*
 * Subscribes an Observable through Kotlin lambdas by adapting each one to an RxJava functional
 * interface and wrapping the resulting LambdaObserver in a TimeoutObserver.
 */
package fm.castbox.live.model.ext

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.plugins.RxJavaPlugins

/**
 * Returns Unit, so the Disposable reaches the caller only through onSubscribe; an omitted onError
 * hands the error to RxJavaPlugins.onError as an OnErrorNotImplementedException.
 */
fun <T : Any> Observable<T>.subscribeByAutoDispose(onNext: (T) -> Unit,
                                        onError:  (Throwable) -> Unit = {
                                        RxJavaPlugins.onError(OnErrorNotImplementedException(it))},
                                        onComplete: () -> Unit = {},
                                        onSubscribe: (Disposable) -> Unit = {}) {

    // TimeoutObserver receives 120*1000 = 120000 as its first argument and the LambdaObserver as
    // its second.
    subscribe(
        TimeoutObserver(120*1000,
        LambdaObserver(InvokeConsumer(onNext),
            InvokeConsumer(onError),
            InvokeAction(onComplete),
            InvokeConsumer(onSubscribe))))
}
