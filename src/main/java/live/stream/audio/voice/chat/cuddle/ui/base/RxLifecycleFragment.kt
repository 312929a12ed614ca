/*
 * Base fragment that holds RxJava subscriptions in a CompositeDisposable created in onCreate and
 * disposed in onDestroy, so anything added through lifecycleSubscribe or addDisposable ends with
 * the fragment.
 */
package live.stream.audio.voice.chat.cuddle.ui.base

import android.os.Bundle
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class RxLifecycleFragment : RxFragment() {


    /**
     * Touching it before onCreate throws, since the lateinit property is still uninitialized.
     */
    private lateinit var disposables: CompositeDisposable


    protected fun clearDisposables() {
        // clear disposes the current subscriptions but keeps the container open for new ones,
        // unlike the dispose in onDestroy.
        disposables.clear()
    }

    protected fun <T : Any> Observable<T>.lifecycleSubscribe(
            onNext:   (T) -> Unit,
            onError:  ((Throwable) -> Unit)? = null,
            onComplete: (() -> Unit)? = null
    ) {
        disposables.add(_lifecycleSubscribe(onNext, onError, onComplete))
    }

    /** Keeps a subscription until this screen is destroyed; see the top-level lifecycleSubscribe. */
    internal fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
    }


    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
