package live.stream.audio.voice.chat.cuddle.vivi.level

import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Rx scheduler helpers of the video screens: the work subscribes on the io pool and its results
 * arrive on the main thread.
 */
object SchedulerProvider {

    @JvmStatic
    fun <T> observerIOMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
