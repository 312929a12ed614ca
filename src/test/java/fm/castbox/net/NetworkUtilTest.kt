/*
 * Checks the user agent string: semicolon-separated key=value fields that begin with the uid, end
 * with the channel and carry the device id form-encoded.
 */
package fm.castbox.net

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkUtilTest {

    @Test
    fun userAgentCarriesTheUserDeviceCountriesAndChannel() {
        val app = RuntimeEnvironment.getApplication()
        // The arguments are the device id, country code, a null locCountryCode, uid 42 and channel
        // gp.
        val ua = NetworkUtil.getCastboxUserAgent(app, "dev 1", "US", null, 42, "gp")
        assertTrue(ua, ua.startsWith("uid=42;appVersion="))
        assertTrue(ua, ua.contains(";appIdentifier=live.stream.audio.voice.chat.cuddle;"))
        // The space in "dev 1" becomes "+".
        assertTrue(ua, ua.contains(";deviceType=android;deviceId=dev+1;"))
        // The null argument leaves locCountryCode empty.
        assertTrue(ua, ua.contains(";countryCode=US;locCountryCode=;deviceCountryCode="))
        assertTrue(ua, ua.endsWith(";ch=gp;ev=1"))
    }
}
