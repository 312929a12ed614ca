/*
 * Drives each refresh path of the root store against a MockWebServer and reads the slice it
 * writes, first with a good answer and then with a failing one. setUp swaps the io scheduler for
 * the trampoline and builds a StoreFixture signed in as uid 7. Tests either queue responses in
 * order or install a path-keyed dispatcher through answer(). The cases cover the balance, report
 * reasons, user slices, app-wide lists, account profile, location and the clock offset set by the
 * API interceptor.
 */
package live.stream.audio.voice.chat.cuddle.data.store

import android.app.Application
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.location.LocationReducer
import live.stream.audio.voice.chat.cuddle.injection.module.NetModule
import live.stream.audio.voice.chat.cuddle.util.EventBus
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
    /**
     * Reads through the lateinit fixture, so it is only usable after setUp.
     */
    private val store get() = fixture.store

    @Before
    fun setUp() {
        // The refreshes run on the io scheduler and nothing waits for them: here they run on the
        // calling thread, so a slice can be read as soon as the call that starts it returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val account = Account().apply { uid = 7; accessToken = "token"; provider = "google"; isLogin = true }
        fixture = StoreFixture(RuntimeEnvironment.getApplication(), folder.newFolder(), server, account)
    }

    @After
    fun tearDown() {
        server.shutdown()
        // reset restores the default io scheduler so the trampoline does not carry over to other
        // tests.
        RxJavaPlugins.reset()
    }

    /** The server answers these paths with these bodies, any other with a 500. */
    private fun answer(vararg bodies: Pair<String, String>) {
        // From here on requests are answered by path, not from the queue; answer() with no pairs
        // makes every request get a 500.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                bodies.toMap()[request.path!!.substringBefore('?')]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(500)
        }
    }

    /**
     * Wraps a payload in the success envelope: data("""{"level":4}""") gives
     * {"code":0,"data":{"level":4}}.
     */
    private fun data(json: String) = """{"code":0,"data":$json}"""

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
        // After the 500 the slice still holds 120, and the copy saved under "live_balance_1" loads
        // from disk marked as cached.
        assertTrue(fixture.cache.loadFromDisk("live_balance_1", live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState::class.java)!!.isCached)
    }

    @Test
    fun reportReasonsLoadOnceAndAnErrorLeavesAnErrorState() {
        // With every path failing, the first load leaves an error state that holds no value.
        answer()
        LiveReportStateReducer.updateReportInfo(store, fixture.liveDataManager)
        assertTrue(store.settingsState.isError)
        assertNull(store.settingsState.getState())

        answer("/live/report/reason" to data("""{"reason_dict":{"room":[{"id":3,"title":"Spam"}]}}"""))
        LiveReportStateReducer.updateReportInfo(store, fixture.liveDataManager)
        assertEquals("Spam", store.settingsState.getState()!!.reason_dict.roomReasons[0].title)

        // This third call makes no request: the count stays 2, one failed and one that loaded, so
        // loaded reasons are not asked for again.
        LiveReportStateReducer.updateReportInfo(store, fixture.liveDataManager)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun userSlicesRefreshAfterSignInAndResetOnAnError() {
        val level = "/live/user/experience" to data("""{"level":4}""")
        answer(level, "/account/user/privilege" to data("""{"user_privilege":[{"type":"cd.badge"},{"type":"cd.vip"}]}"""),
            "/social/relation/data" to data("""{"following_count":3,"followers_count":5}"""))
        val helper = StoreHelper(store, fixture.liveDataManager)
        // The user store's reset starts the refreshes for the three paths answered above.
        helper.userStore.reset()

        // Of the two privilege entries the slice holds "cd.vip", the second one.
        assertEquals("cd.vip", store.observePrivilegeData().blockingFirst().type)
        assertEquals(4, store.observeUserExperience().blockingFirst().level)
        assertEquals(5, store.observeSocialData().blockingFirst().followersCount)

        // Only the level path answers now, so the privilege and social refreshes fail.
        answer(level)
        helper.userStore.reset()

        // A failed refresh empties those slices: type "" and followersCount 0, not the earlier
        // "cd.vip" and 5.
        assertEquals("", store.observePrivilegeData().blockingFirst().type)
        assertEquals(0, store.observeSocialData().blockingFirst().followersCount)
    }

    @Test
    fun appWideListsRefreshAndEmptyOnAnError() {
        answer("/live/keyword/blacklist" to data("""{"words":["bad"]}"""), "/social/voice_tags" to data("""{"list":[{}]}"""),
            "/live/start_pages" to data("""{"pages":[{"uri":"cuddle://room"}]}"""))
        val helper = StoreHelper(store, fixture.liveDataManager)
        // The settings store's reset refreshes the blacklist, voice tags and start pages.
        helper.settingsStore.reset()

        assertEquals(listOf("bad"), store.observeIdentityState().blockingFirst().words)
        assertEquals("cuddle://room", fixture.liveDataManager.getStartPagesFromCache()!!.pages[0].uri)

        answer()
        helper.settingsStore.reset()

        // The failed blacklist gives null words, while the start pages already in the cache
        // outlast the failure.
        assertNull(store.observeIdentityState().blockingFirst().words)
        assertEquals("cuddle://room", fixture.liveDataManager.getStartPagesFromCache()!!.pages[0].uri)
        // Six requests: each of the two resets asked for the three list paths once.
        assertEquals(6, server.requestCount)
    }

    @Test
    fun accountProfileMergesIntoTheAccountAndAnErrorKeepsIt() {
        answer("/account/profile/page" to data("""{"profile":{"uid":7,"name":"Ann","suid":"s7"},"is_mcn":true,"privilege":{"lord_level":3}}"""))
        // A plain subscribe is enough because the trampoline runs the work on this thread before
        // the call returns.
        store.dispatch(AccountReducer.FetchAccountProfileMiddleware(fixture.liveDataManager, store)).subscribe()

        // The uid sent is the signed-in account's 7.
        assertEquals("/account/profile/page?uid=7", server.takeRequest().path)
        // Fields from "profile" and the top-level "is_mcn" and "privilege.lord_level" all land on
        // the store's account.
        assertEquals("Ann", store.account.userName)
        assertEquals(true, store.account.isMCN())
        assertEquals(3, store.account.lordLevel)
        assertEquals("s7", store.account.sUid)

        answer()
        store.dispatch(AccountReducer.FetchAccountProfileMiddleware(fixture.liveDataManager, store)).subscribe()
        // A failed fetch leaves the account as the last good answer set it.
        assertEquals("Ann", store.account.userName)
    }

    @Test
    fun locationRefreshesAtMostHourlyAndAnErrorChangesNothing() {
        val refresh = { fixture.locationStore.dispatch(LocationReducer.RefreshLocationAction(fixture.dataManager, fixture.cache, fixture.preferencesManager)).subscribe() }
        answer()
        refresh()
        // The first refresh did make a request, and its failure leaves the country code null.
        assertNull(fixture.locationStore.observeIp().blockingFirst().countryCode)

        fixture.preferencesManager.lastFetchLocationTimestamp = 0L // an hour has gone by
        // The location answer is read without the code/data envelope, so no data() wrapper here.
        answer("/json" to """{"status":"success","countryCode":"BR"}""")
        refresh()
        assertEquals("BR", fixture.locationStore.observeIp().blockingFirst().countryCode)

        refresh()
        // Two requests in all: the failed first and the successful second; the third refresh came
        // within the hour after the success and made none.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun clockOffsetSliceComesWithTheApiAnswersAndAnUnreadableOneKeepsIt() {
        val api = NetModule().provideApiInterceptor(RuntimeEnvironment.getApplication(), EventBus(), store, fixture.preferences, false)
        val client = OkHttpClient.Builder().addInterceptor(api).build()
        val ping = { client.newCall(Request.Builder().url(server.url("/ping")).build()).execute().close() }
        // The body's ms is five seconds behind now; the offset taken from it should be at least
        // 5000, with up to 60 s allowed for the time the call takes.
        server.enqueue(MockResponse().setHeader("Cache-Control", "no-cache").setBody("""{"ms":${System.currentTimeMillis() - 5000}}"""))
        ping()
        val offset = store.mediaState.startTime
        assertTrue(offset in 5000..60_000)

        // A body without "ms" leaves the offset as it was.
        server.enqueue(MockResponse().setHeader("Cache-Control", "no-cache").setBody("""{"code":0}"""))
        ping()
        assertEquals(offset, store.mediaState.startTime)
    }
}
