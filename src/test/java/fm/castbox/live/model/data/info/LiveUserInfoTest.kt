/*
 * Checks how LiveUserInfo packs level, contribution rank, admin, VIP and broadcaster flags into
 * one feature value without one setter disturbing another. It also checks which uids count as
 * anonymous and which users are valid.
 */
package fm.castbox.live.model.data.info

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveUserInfoTest {

    @Test
    fun featureBitsKeepLevelRankAndRolesApart() {
        val user = LiveUserInfo(UserInfo(42, 5, "Ann", null))
        assertEquals(5, user.getUserLevel())
        assertEquals(5, user.userInfo.rank)

        user.setContributionRank(2)
        user.setAdmin(true)
        // Setting rank and admin one at a time gives the same value buildSpecs packs in one call.
        assertEquals(LiveUserInfo.buildSpecs(5, 2, true), user.feature)
        user.setUserLevel(300) // only the low byte is kept
        // 300 is 256 + 44; dropping the 256 leaves 44, and the rank stays 2.
        assertEquals(44, user.getUserLevel())
        assertEquals(2, user.getContributionRank())

        assertFalse(user.isVip())
        user.setVip(true)
        user.setRole(true)
        assertTrue(user.isVip() && user.isBroadcaster() && user.isAdmin())
        user.setAdmin(false)
        assertFalse(user.isAdmin())
        assertTrue(user.isVip())
    }

    @Test
    fun anonymousUidsAreValidWithoutAName() {
        // 1_000_000_000 and 1_050_000_000 count as anonymous, valid even with an empty name, while
        // 1_100_000_001 does not.
        assertTrue(LiveUserInfo(1_000_000_000).isAnonym())
        assertTrue(LiveUserInfo(1_050_000_000, name = "").isValid())
        assertFalse(LiveUserInfo(1_100_000_001).isAnonym())
        // An ordinary uid needs a non-empty name, and uid 0 is invalid even with one.
        assertFalse(LiveUserInfo(7, name = "").isValid())
        assertTrue(LiveUserInfo(7, name = "Bo").isValid())
        assertFalse(LiveUserInfo(0, name = "Bo").isValid())
    }
}
