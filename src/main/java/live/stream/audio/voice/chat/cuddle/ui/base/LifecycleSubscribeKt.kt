package live.stream.audio.voice.chat.cuddle.ui.base

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * Without onError, errors go to RxJava's missing-error handler. Without onComplete, completion
 * does nothing.
 */
internal fun <T : Any> Observable<T>._lifecycleSubscribe(
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: (() -> Unit)? = null
): Disposable = subscribe(Consumer(onNext),
        onError?.let { Consumer(it) } ?: Functions.ON_ERROR_MISSING,
        onComplete?.let { Action(it) } ?: Functions.EMPTY_ACTION)

/**
 * Subscribes on behalf of an activity: the subscription is disposed when the activity is destroyed.
 */
fun <T : Any> RxLifecycleActivity.lifecycleSubscribe(
        observable: Observable<T>,
        function: (T) -> Unit,
        error: ((Throwable) -> Unit)? = null
) = addDisposable(observable._lifecycleSubscribe(function, error))

/**
 * Subscribes on behalf of a fragment: the subscription is disposed when the fragment is destroyed.
 */
fun <T : Any> RxLifecycleFragment.lifecycleSubscribe(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null
) = addDisposable(observable._lifecycleSubscribe(onNext, onError))
