package live.stream.audio.voice.chat.cuddle.vivi

import android.app.Activity
import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The video screens' tests on the app's graph: their server is a [LocalApiServer] started before the
 * application is created; these are their schedulers, signed-in user and started screens.
 */
object ViviTestServer {
    /** Background work runs at once on the calling thread; timers only move when the test moves them. */
    fun useTestSchedulers(): TestScheduler {
        val clock = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        return clock
    }

    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs a test user in: the store's account is replaced by this one. */
    fun signIn(uid: Int, name: String = "Me", mcn: Boolean = false): AccountStore {
        val store = ApplicationHolder.getComponent()!!.multimediaStore()
        val account = Account().apply {
            setUid(uid)
            setUserName(name)
            setMCN(mcn)
        }
        store.dispatch(AccountReducer.UpdateAccountAction(account)).subscribe()
        return store
    }

    /** The activity the program started last, built and shown. */
    fun <T : Activity> startedActivity(type: Class<T>): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        check(intent?.component?.className == type.name) { "started: ${intent?.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
