/*
 * Wires an IapManager from an EngineGraph on a local API server. Purchases are then fed straight
 * into BillingRepository's update listener, and the test reads the server requests and logged
 * events that follow. takeRequest drains the main looper between 20 ms polls for up to 5 s, and
 * settle gives any remaining steps about half a second. The cases covered are an accepted check
 * (code 0, followed by a refresh of the purchase list), a busy server (-3), a known purchase (-4)
 * and any other code.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import fm.castbox.eventlogger.EventLogger
import fm.castbox.local.CacheProvider
import java.util.concurrent.TimeUnit
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.engine.EngineGraph
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The server check of a store purchase: the app posts it to the server and acts on the code of the
 * answer. A purchase the store reports arrives through the billing client's update listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerCheckTest {

    private val server = LocalApiServer()
    private lateinit var prefs: PreferencesManager
    private lateinit var repository: BillingRepository

    @Before
    fun setUp() {
        server.start()
        // a new process: no preference values in memory
        CacheProvider.cache.evictAll()
        val graph = EngineGraph(RuntimeEnvironment.getApplication(), server.baseUrl)
        prefs = graph.preferencesManager
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The manager's dependencies are injected one by one before init, which takes the
        // activity.
        val api = IapManagerFactory.newIapManager()
        IapManagerInjector.injectAnalytics(api, graph.analyticsReporter)
        IapManagerInjector.injectDataManager(api, graph.dataManager)
        IapManagerInjector.injectStore(api, graph.accountStore)
        IapManagerInjector.injectPreferencesHelper(api, graph.appPreferences)
        IapManagerInjector.injectBillingStore(api, graph.cacheManager)
        IapManagerInjector.injectAdjust(api, AdjustEventLogger())
        IapManagerInjector.injectLocalHelper(api, prefs)
        IapManagerInjector.injectSettings(api, StoreHelper(graph.accountStore, graph.liveDataManager))
        api.init(activity)
        // storeReports calls this repository's update listener directly, in the same way the
        // billing client would report a purchase.
        repository = BillingRepository.getInstance(activity)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /** A subscription the store reports as bought, as the store's JSON has it. */
    private fun purchase(token: String) = Purchase(
            """{"orderId":"GPA.$token","packageName":"live.stream.audio.voice.chat.cuddle","productId":"vip_month",
               |"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"$token","autoRenewing":true,
               |"acknowledged":false}""".trimMargin(), "signature")

    private fun storeReports(vararg purchases: Purchase) {
        repository.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchases.toList())
    }

    /**
     * An answer body with the given code, a message and empty data.
     */
    private fun answer(code: Int) = MockResponse().setBody("""{"code":$code,"msg":"code $code","data":{}}""")

    /**
     * Returns the next recorded request, or null if none arrives within 5 s; the main looper is
     * idled before each 20 ms wait.
     */
    private fun takeRequest(): RecordedRequest? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            server.takeRequest(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    private fun settle() {
        // Fifty rounds of idling the main looper and sleeping 10 ms, about half a second in all.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun acceptedPurchaseRefreshesTheUsersPurchases() {
        // Answers are served in queue order: code 0 goes to the check, and the list goes to the
        // refresh that follows it.
        server.enqueue(answer(0))
        server.enqueue(MockResponse().setBody("""{"code":0,"data":["castbox.premium"]}"""))
        storeReports(purchase("t0"))

        val check = takeRequest()!!
        assertEquals("/purchase/android/subscriptions", check.path)
        assertTrue(check.body.readUtf8().contains("\"payment_token\":\"t0\""))
        assertEquals("/purchase/list", takeRequest()!!.path)
        settle()
        // Only the accepted check has set the first-recharge flag.
        assertEquals(true, prefs.isUserFirstRecharge)
    }

    @Test
    fun busyServerIsAskedOnceMore() {
        // Both checks answer -3: the first is retried, and the second ends the flow.
        server.enqueue(answer(-3))
        server.enqueue(answer(-3))
        storeReports(purchase("t3"))

        assertEquals("/purchase/android/subscriptions", takeRequest()!!.path)
        assertEquals("/purchase/android/subscriptions", takeRequest()!!.path)
        settle()
        // No third request arrives within 300 ms, so only one retry is made.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))
        // the second -3 is the end: logged as code - 10
        assertTrue(EventLogger.getInstance().events.any { it.category == "vivi_iap_ret" && it.value == -13L })
    }

    @Test
    fun knownPurchaseIsDroppedAndOtherCodesAreLogged() {
        // -4 is dropped without the -14 event that the code - 10 rule would give.
        server.enqueue(answer(-4))
        storeReports(purchase("t4"))
        assertEquals("/purchase/android/subscriptions", takeRequest()!!.path)
        settle()
        assertTrue(EventLogger.getInstance().events.none { it.category == "vivi_iap_ret" && it.value == -14L })

        server.enqueue(answer(7))
        storeReports(purchase("t7"))
        assertEquals("/purchase/android/subscriptions", takeRequest()!!.path)
        settle()
        // Any other code is logged as code - 10, here 7 - 10 = -3.
        assertTrue(EventLogger.getInstance().events.any { it.category == "vivi_iap_ret" && it.value == -3L })
        // Neither answer sets the first-recharge flag.
        assertEquals(false, prefs.isUserFirstRecharge)
    }
}
