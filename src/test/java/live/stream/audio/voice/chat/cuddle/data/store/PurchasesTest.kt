/*
 * Feeds three answers to the purchase refresh through one store fixture and checks that the
 * premium preference and the store's purchase set follow the list. Each dispatch is waited for
 * with blockingSubscribe, and the server answers in the order the responses were queued, so each
 * assertion sees the answer queued just before it.
 */
package live.stream.audio.voice.chat.cuddle.data.store

import android.app.Application
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchasesTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun premiumFlagFollowsThePurchaseList() {
        // The server is started before the fixture, which reads its url for the API base.
        server.start()
        val fixture = StoreFixture(RuntimeEnvironment.getApplication(), folder.newFolder(), server)
        val dataManager = fixture.dataManager

        server.enqueue(MockResponse().setBody("""{"code":0,"data":["coins.100","castbox.premium"]}"""))
        fixture.store.dispatch(PurchaseReducer.RefreshPurchasesAction(dataManager, fixture.preferences)).blockingSubscribe()

        assertEquals("/purchase/list", server.takeRequest().path)
        // isPremium is set while "castbox.premium" is in the list, and the next answer, which
        // lacks it, clears it.
        assertTrue(fixture.preferences.isPremium)
        assertTrue(fixture.store.employeeState.hasPurchase("castbox.premium"))

        server.enqueue(MockResponse().setBody("""{"code":0,"data":["coins.100"]}"""))
        fixture.store.dispatch(PurchaseReducer.RefreshPurchasesAction(dataManager, fixture.preferences)).blockingSubscribe()

        assertFalse(fixture.preferences.isPremium)
        assertFalse(fixture.store.employeeState.hasPurchase("castbox.premium"))

        // After a 500 the earlier list is kept: "coins.100" from the second answer is still
        // present.
        server.enqueue(MockResponse().setResponseCode(500))
        fixture.store.dispatch(PurchaseReducer.RefreshPurchasesAction(dataManager, fixture.preferences)).blockingSubscribe()

        assertTrue(fixture.store.employeeState.hasPurchase("coins.100"))
    }
}
