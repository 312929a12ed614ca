/*
 * Parses server account JSON with Gson and checks the field mapping. The string uid property comes
 * from suid, while toUserInfo takes the numeric uid and the picture from picture_url.
 */
package fm.castbox.live.model.data.account

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountInfoTest {

    @Test
    fun parsesTheLiveAccountOfTheServer() {
        val info = Gson().fromJson("""{"rc_token":"t1","uid":7,"suid":"s7","name":"Ann","picture_url":["p1"]}""", AccountInfo::class.java)
        assertTrue(info.isValid())
        assertEquals("s7", info.uid)
        assertEquals(7, info.toUserInfo().uid)
        assertEquals("p1", info.toUserInfo().portraitUrl)
    }
}
