/*
 * The application class sets up process-wide services when the process starts. It registers itself
 * with ApplicationHolder during construction. attachBaseContext records the start time and the
 * cold-launch flag. onCreate then runs Flutter, Firebase, dependency injection and BlurKit setup,
 * and stores the screen orientation, which onConfigurationChanged keeps updating. onTerminate and
 * onTrimMemory pass calls to the injected lifecycle object, but only when injection actually
 * happened.
 */
package live.stream.audio.voice.chat.cuddle.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.squareup.leakcanary.LeakCanary
import io.alterac.blurkit.BlurKit
import io.flutter.view.FlutterMain
import java.io.IOException
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle
import live.stream.audio.voice.chat.cuddle.injection.component.ApplicationComponent
import live.stream.audio.voice.chat.cuddle.injection.component.DaggerAppComponent
import live.stream.audio.voice.chat.cuddle.injection.module.ApplicationModule
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import okhttp3.Interceptor
import okhttp3.Response

open class CastBoxApplication : MultiDexApplication() {
    private var appStartTime: Long = 0
    private var coldLaunch: Boolean = false

    @Inject
    lateinit var appLifeCycle: ApplicationLifeCycle

    /**
     * The component is built on first access and reused after that, whether the first caller is
     * onCreate or any other code.
     */
    private val applicationComponentLazy: ApplicationComponent by lazy {
        DaggerAppComponent.builder().appModule(ApplicationModule(this, false)).build()
    }

    fun getApplicationComponent(): ApplicationComponent = applicationComponentLazy


    private var orientation: Int = 0


    /**
     * This runs during construction, before attachBaseContext and onCreate, so ApplicationHolder
     * receives the instance before it has a base context.
     */
    init {
        ApplicationHolder.attach(this)
    }

    fun isColdLaunch(): Boolean = coldLaunch

    override fun onCreate() {
        super.onCreate()
        Log.d("CastBoxApplication", "onCreate!")

        FlutterMain.startInitialization(this)


        // In the analyzer process this returns early, so Firebase, injection, orientation and
        // BlurKit are all skipped. Flutter initialization has already run by this point.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }

        val processName = AppUtils.getProcessName()
        Log.d("EverestApplication", "onCreate packageName:$packageName processName:${AppUtils.getProcessName()}")
        // A secondary process, or a main process with no Firebase app yet, only initializes
        // Firebase. Activity tracking, injection and appLifeCycle.onCreate run only in the main
        // process when a Firebase app already exists. Otherwise appLifeCycle stays uninitialized.
        if (packageName != processName || FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this)
        } else {
            // The cast throws if the ActivityStack instance does not implement
            // ActivityLifecycleCallbacks.
            registerActivityLifecycleCallbacks(ActivityStack.getInstance() as Application.ActivityLifecycleCallbacks)
            getApplicationComponent().inject(this)
            appLifeCycle.onCreate()
        }
        orientation = ScreenUtil.getScreenOrientation(this@CastBoxApplication)

        BlurKit.init(this)
    }

    override fun onTerminate() {

        // This check is needed because injection is skipped in the analyzer process and in the
        // Firebase-only branch.
        if (this::appLifeCycle.isInitialized) {
            appLifeCycle.onTerminate()
        }

        super.onTerminate()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so every new process starts as a cold launch.
        // Only resetColdLaunch clears the flag.
        appStartTime = System.currentTimeMillis()
        coldLaunch = true
    }

    private class NetworkInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            // Builds an unchanged copy of the request and passes it down the chain.
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }

    /**
     * This is open so subclasses can supply a different interceptor.
     */
    open fun getNetworkInterceptor(): Interceptor = NetworkInterceptor()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation
        // A value of 0 means the new configuration gave no orientation. The code falls back first
        // to the current resources configuration, then to the screen size. For example, a width of
        // 1080 and a height of 1920 gives 1.
        if (orientation == 0) {
            orientation = resources.configuration.orientation
            if (orientation == 0) {
                // Derive the orientation from the screen size: 3 for square, 1 for portrait, 2 for landscape
                if (ScreenUtil.getScreenWidth(this) == ScreenUtil.getScreenHeight(this)) {
                    orientation = 3
                } else if (ScreenUtil.getScreenWidth(this) < ScreenUtil.getScreenHeight(this)) {
                    orientation = 1
                } else {
                    orientation = 2
                }

            }
        }
    }


    fun resetColdLaunch() {
        coldLaunch = false
    }

    /**
     * The call is passed on only when injection has set appLifeCycle.
     */
    override fun onTrimMemory(level: Int) {
        if (this::appLifeCycle.isInitialized) {
            appLifeCycle.onTrimMemory(level)
        }
        super.onTrimMemory(level)
    }
}
