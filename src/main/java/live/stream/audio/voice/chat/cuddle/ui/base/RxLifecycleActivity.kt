package live.stream.audio.voice.chat.cuddle.ui.base

import android.os.Bundle
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class RxLifecycleActivity : RxAppCompatActivity() {


    private lateinit var disposables: CompositeDisposable

    /**
     * Only call this after onCreate. Before that, disposables is uninitialized and the call
     * throws.
     */
    protected fun <T : Any> Observable<T>.lifecycleSubscribe(
    onNext:   (T) -> Unit,
    onError:  ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
    ) {
        disposables.add(_lifecycleSubscribe(onNext, onError, onComplete))
    }

    /** Ends the stream with this screen's lifecycle (bindToLifecycle, under the name the video screens use). */
    protected fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindToLifecycle()

    /** Keeps a subscription until this screen is destroyed; see the top-level lifecycleSubscribe. */
    internal fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
    }

    override fun onDestroy() {
        // Disposes every subscription this activity added, so none outlive it.
        disposables.dispose()
        super.onDestroy()
    }
}
