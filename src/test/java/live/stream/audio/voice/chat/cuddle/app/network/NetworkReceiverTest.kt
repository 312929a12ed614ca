/*
 * Drives the receiver the startup registered: each step sets the shadow connectivity manager,
 * sends the system connectivity broadcast, and reads the boolean preference the receiver writes.
 * Wi-Fi is turned on and then off so both directions are checked.
 */
package live.stream.audio.voice.chat.cuddle.app.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import live.stream.audio.voice.chat.cuddle.app.CastBoxApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The connectivity watcher the startup registers keeps the "on Wi-Fi" preference in step with the network. */
@RunWith(AppTestRunner::class)
class NetworkReceiverTest {

    @Test
    fun connectivityBroadcastUpdatesTheWifiPreference() {
        val app = RuntimeEnvironment.getApplication() as CastBoxApplication
        val prefs = app.getApplicationComponent().preferencesHelper()
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Both the active network and the Wi-Fi slot are set, so the receiver sees the same state
        // whichever one it asks for; the looper is idled so the broadcast is delivered before the
        // preference is read.
        fun broadcast(wifiConnected: Boolean) {
            val state = if (wifiConnected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
            val wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, wifiConnected)
            cm.setActiveNetworkInfo(wifi)
            cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }

        broadcast(wifiConnected = true)
        // Each default is the opposite of the expected value (false here, true below), so a key
        // that was never written fails rather than passing by default.
        assertTrue(prefs.getBoolean("pref_connected_to_wifi", false))
        broadcast(wifiConnected = false)
        assertFalse(prefs.getBoolean("pref_connected_to_wifi", true))
    }
}
