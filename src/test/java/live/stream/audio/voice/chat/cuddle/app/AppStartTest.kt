/*
 * Checks the start path end to end under the app's test runner: the application must hold the real
 * component, the launcher intent must name the router, the router must finish and forward to the
 * main screen, and a method channel set up by the startup must answer on the shared Flutter
 * engine. Each step feeds the next: the router gets the launcher intent, and the main screen gets
 * the intent the router forwarded. The last step only passes if a handler on the engine answered
 * "is_debug" with false.
 */
package live.stream.audio.voice.chat.cuddle.app

import android.content.Intent
import android.os.Looper
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodChannel
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.ui.main.MainRouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The program starts: the Application builds the real graph and runs the startup, the launcher opens the main screen. */
@RunWith(AppTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensTheMainScreenOnTheRealGraph() {
        val app = RuntimeEnvironment.getApplication() as CastBoxApplication
        // the main-process branch ran: the graph injected the startup and it ran
        assertTrue(app.appLifeCycle is AppComponent)
        // The component the application hands out and the one in ApplicationHolder must be the
        // same instance, so code reading either one reaches the same graph.
        assertSame(app.getApplicationComponent(), ApplicationHolder.getComponent())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainRouterActivity::class.java.name, launch.component!!.className)
        val router = Robolectric.buildActivity(MainRouterActivity::class.java, launch).setup().get()
        // The router does not stay open: it finishes during setup, and where it went is read from
        // the shadow application's queue of started activities.
        assertTrue(router.isFinishing)
        val forwarded = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component!!.className)
        assertEquals(Intent.ACTION_MAIN, forwarded.action)

        val main = Robolectric.buildActivity(MainActivity::class.java, forwarded).setup().get()
        // Idling lets work posted during the main screen's setup finish before the activity stack
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(main, ActivityStack.getInstance().topActivity)

        // the startup set up the Flutter channels on the shared engine: the Dart side gets answers
        var debug: Any? = null
        // The reply arrives through the callback; on error or notImplemented `debug` stays null,
        // which fails the check below.
        MethodChannel(FlutterBoost.instance().engineProvider().dartExecutor.dartMessenger, "cuddle/channel/method/data_provider")
            .invokeMethod("is_debug", null, object : MethodChannel.Result {
                override fun success(result: Any?) { debug = result }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
        // false rather than null shows a handler answered and that the graph's debug flag is off.
        assertEquals(false, debug)
    }
}
