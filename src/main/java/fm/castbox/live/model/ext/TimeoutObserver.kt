/*
 * Cuts a subscription off after a fixed delay. onSubscribe stores the upstream, hands this wrapper
 * downstream and starts a one-shot timer on the computation scheduler. Items pass straight
 * through. A terminal event, or a downstream dispose, cancels the timer.
 */
package fm.castbox.live.model.ext

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Passes everything on to observer and disposes the subscription once timeoutMs have passed
 * without the stream ending.
 */
class TimeoutObserver<T : Any>(private val timeoutMs: Int, private val observer: Observer<T>) : Observer<T>, Disposable {

    private var upstream: Disposable? = null
    private var timer: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        upstream = d
        observer.onSubscribe(this)
        // When the timer fires it disposes only upstream, so observer receives no terminal event.
        timer = Schedulers.computation().scheduleDirect({ upstream?.dispose() }, timeoutMs.toLong(), TimeUnit.MILLISECONDS)
    }

    override fun onNext(t: T) {
        observer.onNext(t)
    }

    override fun onError(e: Throwable) {
        timer?.dispose()
        observer.onError(e)
    }

    override fun onComplete() {
        timer?.dispose()
        observer.onComplete()
    }

    override fun dispose() {
        timer?.dispose()
        upstream?.dispose()
    }

    /**
     * Stays false until onSubscribe has stored upstream.
     */
    override fun isDisposed(): Boolean = upstream?.isDisposed ?: false
}
