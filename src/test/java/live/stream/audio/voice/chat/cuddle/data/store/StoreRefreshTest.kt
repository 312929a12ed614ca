package live.stream.audio.voice.chat.cuddle.data.store

import android.app.Application
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreRefreshTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = MockWebServer()
    private lateinit var fixture: StoreFixture

    @Before
    fun setUp() {
        server.start()
        fixture = StoreFixture(RuntimeEnvironment.getApplication(), folder.newFolder(), server)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun balanceSliceRefreshesFromTheApiAndKeepsItOnAnError() {
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"coin_balance":120}}"""))
        fixture.store.dispatch(LiveBalanceStateReducer.RefreshAction(fixture.liveDataManager)).blockingSubscribe()

        val loaded = fixture.store.sessionState
        assertEquals("/finance/info", server.takeRequest().path)
        assertFalse(loaded.isError)
        assertEquals(120, loaded.getState()!!.coinBalance)

        server.enqueue(MockResponse().setResponseCode(500))
        fixture.store.dispatch(LiveBalanceStateReducer.RefreshAction(fixture.liveDataManager)).blockingSubscribe()

        assertEquals(120, fixture.store.sessionState.getState()!!.coinBalance)
        assertTrue(fixture.cache.loadFromDisk("live_balance_1", live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState::class.java)!!.isCached)
    }
}
