/*
 * Covers sign-in and sign-out through the application's account store. An e-mail login stubbed to
 * return uid 7 makes the account a real login. Logging out from settings posts that uid and swaps
 * in the device account uid 8 returned by auth/logout, after which the screens close. A failed
 * login with code 1 shows the error toast and keeps the login screen and the signed-out account. A
 * Facebook click starts the SDK's FacebookActivity for a result, and a cancelled result is only
 * logged.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.FacebookActivity
import fm.castbox.eventlogger.EventLogger
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.app.CastBoxApplication
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class LoginLogoutTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    private val app get() = RuntimeEnvironment.getApplication() as CastBoxApplication
    private val store get() = app.getApplicationComponent().multimediaStore()

    @Test
    fun emailLoginStoresTheAccountAndSettingsLogsOut() {
        // The login response marks the account as an e-mail login with is_login true, which is
        // what isRealLogin is checked against below.
        ApiServer.routes["auth/login"] =
            """{"code":0,"data":{"uid":7,"provider":"email","access_token":"tok","is_login":true,"name":"Ann"}}"""
        // The logout answer is a device account with uid 8, which becomes the store's account
        // after logging out.
        ApiServer.routes["auth/logout"] = """{"code":0,"data":{"uid":8,"provider":"device","access_token":"dev"}}"""

        Navigator.openLoginPage()
        val login = Robolectric.buildActivity(FullscreenLoginActivity::class.java, ApiServer.nextStartedActivity()).setup()
        // the e-mail sign-in page hands its address back to the login screen
        login.newIntent(Intent().putExtra("email", "ann@example.org"))
        // Delivering the address through onNewIntent is enough to send an e-mail login.
        assertTrue(ApiServer.take("auth/login").body.readUtf8().contains("\"provider\":\"email\""))
        // The store is updated asynchronously after the login response.
        ApiServer.idleUntil("signed-in account") { store.account.isRealLogin }
        assertEquals(7, store.account.uid)

        Navigator.openLiveSettings()
        val settings = Robolectric.buildActivity(LiveSettingsActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        // The logout row asks for confirmation first; only the positive button sends the logout.
        settings.findViewById<LinearLayout>(R.id.settings_logout)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        // The logout body carries the signed-in uid as the string "7".
        assertTrue(ApiServer.take("auth/logout").body.readUtf8().contains("\"uid\":\"7\""))
        ApiServer.idleUntil("logged-out account") { !store.account.isRealLogin }
        assertEquals(8, store.account.uid)
        // two seconds later the session is cleared and every screen closes
        ApiServer.idleUntil("screens closed") { settings.isFinishing }
    }

    @Test
    fun aFailedLoginKeepsTheScreenOpen() {
        // Code 1 is treated as a failed login even though the HTTP call succeeds.
        ApiServer.routes["auth/login"] = """{"code":1,"msg":"bad"}"""
        Navigator.openLoginPage()
        val login = Robolectric.buildActivity(FullscreenLoginActivity::class.java, ApiServer.nextStartedActivity()).setup()
        login.newIntent(Intent().putExtra("email", "ann@example.org"))
        ApiServer.take("auth/login")
        ApiServer.idleUntil("error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.login_error_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(login.get().isFinishing)
        assertFalse(store.account.isRealLogin)
    }

    @Test
    fun facebookStartsTheSdkScreenAndACancelKeepsThePage() {
        Navigator.openLoginPage()
        val login = Robolectric.buildActivity(FullscreenLoginActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        login.findViewById<View>(R.id.fl_facebook)!!.performClick()
        // The Facebook button starts the SDK screen for a result. Its intent is kept so the result
        // can be routed back below.
        val facebook = shadowOf(login).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, facebook.intent.component!!.className)
        // nobody signs in to Facebook here: its screen comes back cancelled
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null)
        // A cancelled Facebook result is logged as a vivi_loginFail event with action cancel and
        // label facebook.
        assertTrue(EventLogger.getInstance().events.any { it.category == "vivi_loginFail" && it.action == "cancel" && it.label == "facebook" })
        assertFalse(login.isFinishing)
        assertFalse(store.account.isRealLogin)
    }
}
