/*
 * Drives the followers page of a user's social list against a local API server. A failed first
 * load must show the error state, and a tap on that state reloads the list. Tapping a follower's
 * button then sends a follow and marks that row as followed. The companion starts one server for
 * the whole class and stops it afterwards. Each test signs in as user 1 with test schedulers,
 * which are reset after the test. All routes are registered before the screen opens, so the first
 * requests already find their answers.
 */
package live.stream.audio.voice.chat.cuddle.vivi.follow

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.kennyc.view.MultiStateView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowAdapter
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowerRelationActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowersFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import live.stream.audio.voice.chat.cuddle.AppTestRunner

@RunWith(AppTestRunner::class)
class FollowersTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
        ViviTestServer.signIn(1)
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    @Test
    fun listsAUsersFollowersAndFollowsOne() {
        // The profile is for uid 7, the id passed to openSocialList below. The single follower Bob
        // starts with followed false, so the flip asserted at the end can only come from the
        // follow call.
        server.route("/video/profile/page", """{"code":0,"data":{"profile":{"uid":7,"name":"Ann","birthday":"20000101"},
            "follow_data":{"following_count":3,"followers_count":1}}}""")
        server.route("/video/relation/followers", """{"code":0,"data":{"list":[{"uid":8,"name":"Bob","age":20,
            "country_code":"US","followed":false,"op_time":5}],"more":false}}""")
        server.route("PUT /social/relation", """{"code":0,"data":{"processed":true}}""")
        // the first load fails: the page offers to retry
        server.failOnce("/video/relation/followers")

        Navigator.openSocialList("7", false)
        val activity = ViviTestServer.startedActivity(FollowerRelationActivity::class.java)
        ViviTestServer.idle()

        // Several FollowersFragment instances may sit in the activity, so the page is picked by
        // its "type" argument. first throws if none of them is the followers page.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<FollowersFragment>()
            .first { it.arguments?.getString("type") == "followers" }
        val states = page.requireView().requireViewById<MultiStateView>(R.id.multiStateView)
        // The error state is expected because failOnce made the first followers request fail.
        assertEquals(MultiStateView.VIEW_STATE_ERROR, states.viewState)
        states.getView(MultiStateView.VIEW_STATE_ERROR)!!.requireViewById<View>(R.id.llErrorContent).performClick()
        ViviTestServer.idle()
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, states.viewState)

        // The list is only read after the retry, so the adapter holds the reloaded data.
        val list = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FollowAdapter
        assertEquals("Bob", adapter.data.single().name)
        // The uid=7 query comes from the id given to openSocialList.
        assertTrue(server.asked("/video/relation/followers?uid=7"))

        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition would return null and the !! would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<ImageView>(R.id.ivCall).performClick()
        ViviTestServer.idle()

        assertTrue(server.asked("/social/relation?relation_type=follow"))
        // The PUT route answers processed true, and the row's followed flag goes from false to
        // true.
        assertTrue(adapter.data.single().followed)
    }

    companion object {
        /**
         * One server is shared by every test in the class; start and shutdown run once, around all
         * of them.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
