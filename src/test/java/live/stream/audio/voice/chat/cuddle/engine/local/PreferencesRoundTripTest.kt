/*
 * Writes values through AppPreferences and PreferencesManager, then evicts the process-wide
 * CacheProvider cache and reads the values back with new instances, so each one must come from the
 * shared-preferences file. AppPreferences takes an executor for its writes. PreferencesManager
 * writes on its own thread, so the test polls the file until every key is present. The last test
 * holds back a clearing write and checks that reads see the cleared value both before and after
 * the write runs.
 */
package live.stream.audio.voice.chat.cuddle.engine.local

import android.app.Application
import fm.castbox.local.CacheProvider
import java.util.concurrent.Executor
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesRoundTripTest {

    /**
     * A getter, so each use returns the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Writes run on the calling thread, so they are on file when the call returns. */
    private val direct = Executor { it.run() }

    @Test
    fun appPreferencesAreReadBackFromTheFile() {
        val prefs = AppPreferences(app, RemoteConfig(), direct)
        prefs.setSelectedCountry("BR")
        prefs.setPremium(true)
        prefs.setReportCompetitor(42L)
        prefs.addUid("7")
        prefs.addUid("9")
        prefs.saveAccount(Account().apply { uid = 1234; userName = "Ann" })
        prefs.storeAbTest(linkedMapOf("a" to "1", "b" to "2"))

        // a new process: nothing in the memory cache
        CacheProvider.cache.evictAll()
        val again = AppPreferences(app, RemoteConfig(), direct)
        assertEquals("BR", again.selectedCountry)
        assertTrue(again.isPremium)
        assertEquals(42L, again.reportCompetitor)
        // The uids added as 7 and then 9 are read back as "9,7", newest first.
        assertEquals("9,7", again.uidsJoined)
        assertEquals(1234, again.account.uid)
        assertEquals("Ann", again.account.userName)
        // The A/B map is stored as one string in insertion order, "a=1,b=2", under
        // pref_all_ab_test.
        assertEquals("a=1,b=2", again.getString("pref_all_ab_test", ""))
    }

    @Test
    fun preferencesManagerValuesAreReadBackFromTheFile() {
        val manager = PreferencesManager(app, "engine_test_prefs", RemoteConfig())
        manager.isNotificationMessageEnable = false
        manager.isUserFirstRecharge = true
        manager.livePaypalAccounts = listOf("a@x.example", "b@x.example")
        manager.setSelectedGiftId("crystal_gift", 12)
        manager.setSelectedCustomGiftId("7", 3)

        // the file is written on the preferences thread
        val file = app.getSharedPreferences("engine_test_prefs", 0)
        val keys = listOf("pref_notification_message_enable", "pref_is_first_recharge", "pref_lv_paypal_account_list",
                "pref_lv_gift_selected_crystal_gift_id", "pref_lv_gift_selected_custom7_tab")
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms, for up to 5 s, until all five keys are in the file.
        while (!keys.all { file.contains(it) } && System.currentTimeMillis() < end) Thread.sleep(20)

        CacheProvider.cache.evictAll()
        val again = PreferencesManager(app, "engine_test_prefs", RemoteConfig())
        assertFalse(again.isNotificationMessageEnable!!)
        assertTrue(again.isUserFirstRecharge!!)
        assertEquals(listOf("a@x.example", "b@x.example"), again.livePaypalAccounts)
        assertEquals(12, again.getSelectedGiftId("crystal_gift"))
        assertEquals(3, again.getSelectedCustomGiftId("7"))
        // untouched switches keep their defaults
        assertTrue(again.isNotificationSystemEnable!!)
        // Two reads of deviceId give the same value.
        assertEquals(again.deviceId, again.deviceId)
    }

    @Test
    fun aClearedValueIsNotReadBackBeforeItsWrite() {
        // Puts token t1 on file first, with the direct executor.
        AppPreferences(app, RemoteConfig(), direct).setDeviceToken("t1")
        // the clearing write is still waiting on the background scheduler, as at logout
        val queued = mutableListOf<Runnable>()
        // This executor only collects writes, so nothing reaches the file until the list is run.
        val prefs = AppPreferences(app, RemoteConfig(), Executor { queued.add(it) })
        try {
            prefs.setDeviceToken("")
            // A read made before the write runs gives "", not the t1 that is still on file.
            assertEquals("", prefs.deviceToken)
            queued.forEach { it.run() }
            assertEquals("", prefs.deviceToken)
        } finally {
            // the process-wide cache outlives this test
            CacheProvider.cache.remove("pref_device_token")
        }
    }
}
