/*
 * Checks the rule in getExpireTime: a stored expiry under 10000 ms reads back as 30000, while
 * 10000 and above come back as stored. The same holds after a Gson round trip and after copy.
 */
package fm.castbox.live.model.event.im.message.content.network

import android.app.Application
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallContentTest {

    @Test
    fun expiryBelowTenSecondsFallsBackToThirtySeconds() {
        assertEquals(30000L, CallContent(1, "room", 5000).getExpireTime())
        assertEquals(10000L, CallContent(1, "room", 10000).getExpireTime())
        assertEquals(60000L, CallContent(1, "room", 60000).getExpireTime())

        val received = Gson().fromJson(Gson().toJson(CallContent(1, "room", 3000, "x", 2)), CallContent::class.java)
        // Gson carries the stored 3000 across, and the fallback is applied only when it is read.
        assertEquals(30000L, received.getExpireTime())
        // copy keeps the stored value, so the rule still applies to the copy
        assertEquals(30000L, received.copy(2).getExpireTime())
        // copy(2) sets the action to 2.
        assertEquals(2, received.copy(2).getAction())
    }
}
