/*
 * Builds the purchase service by hand, with a manager wired only to analytics and preferences, and
 * runs it where Robolectric has no Play Store. init logs the billing setup result. Price queries,
 * both single and batch, answer -1 for each product. A purchase reports FAILED to its callback,
 * and no vivi_iap_ret event with value 0 is logged.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import android.app.Application
import android.os.Looper
import fm.castbox.eventlogger.EventLogger
import java.util.concurrent.Executor
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingUnavailableTest {

    @Test
    fun withoutThePlayStoreNoPriceIsFoundAndAPurchaseFails() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With the direct executor, each preference write is finished when its call returns.
        val prefs = AppPreferences(app, RemoteConfig(), Executor { it.run() })
        val reporter = AnalyticsReporter(prefs, app, PreferencesManager(app, "billing_test", RemoteConfig()))
        val api = IapManagerFactory.newIapManager()
        IapManagerInjector.injectAnalytics(api, reporter)
        IapManagerInjector.injectPreferencesHelper(api, prefs)
        val payment = IapServiceFactory.newIapService()
        IapServiceInjector.injectManager(payment, api)
        IapServiceInjector.injectStore(payment, PurchaseStoreFactory.create().get())

        // Draining the main looper after init lets the connection result be handled before the
        // events are checked.
        payment.init(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // the billing client found no Play Store: BILLING_UNAVAILABLE (3)
        assertTrue(EventLogger.getInstance().events.any { it.category == "vivi_gp_init_ret" && it.label == "3" && it.value == 1L })

        val coins = PurchaseInfo("coin_100", 1990000L, "p100", "inapp", true)
        var answer: Int? = null
        payment.queryDetails(coins) { code, _, _, _ -> answer = code }
        // The single-product callback has already run by the time queryDetails returns, so answer
        // is read straight away.
        assertEquals(-1, answer)
        var batch: List<QueryResult>? = null
        // The batch callback gets one result per product, in the order the products were given.
        payment.queryDetails(listOf(coins, PurchaseInfo("vip_month", 0L, "v1", "subs", false))) { batch = it }
        assertEquals(listOf(-1, -1), batch!!.map { it.code })

        val results = mutableListOf<PurchaseResultCode>()
        payment.onClickPurchase(coins, "test") { code, _ -> results.add(code) }
        shadowOf(Looper.getMainLooper()).idle()
        // the user is told the purchase failed; nothing reached the server check
        assertEquals(listOf(PurchaseResultCode.FAILED), results)
        assertTrue(EventLogger.getInstance().events.none { it.category == "vivi_iap_ret" && it.value == 0L })
    }
}
