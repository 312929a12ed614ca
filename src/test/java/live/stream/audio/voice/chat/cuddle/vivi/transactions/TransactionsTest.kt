/*
 * Checks the transactions screen's list and paging. Rows from /finance/transactions must be
 * grouped under one header per month, newest month first. A reply flagged "more" must lead to a
 * further request that starts from the time of the last row shown. Timestamps are built with time,
 * so the JSON carries millisecond values the screen turns back into months. Each test signs in as
 * user 1 with test schedulers, and the companion keeps one server for the class.
 */
package live.stream.audio.voice.chat.cuddle.vivi.transactions

import androidx.recyclerview.widget.RecyclerView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.ui.transactions.TransactinsAdapter
import live.stream.audio.voice.chat.cuddle.vivi.ui.transactions.TransactionsActivity
import java.util.Calendar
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
class TransactionsTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
        ViviTestServer.signIn(1)
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    /**
     * Builds noon on the given day of 2021 in the default time zone. Calendar months are
     * zero-based: Calendar.MARCH is 2, and the header for it reads "3/2021". The set call leaves
     * seconds and milliseconds as they were, so two calls can return different values for the same
     * day.
     */
    private fun time(month: Int, day: Int) = Calendar.getInstance().apply { set(2021, month, day, 12, 0) }.timeInMillis

    @Test
    fun listsTheTransactionsByMonth() {
        // The three rows are routed newest first: March 20, March 2, then February 9.
        server.route("/finance/transactions", """{"code":0,"data":{"more":false,"list":[
            {"time":${time(Calendar.MARCH, 20)},"value":50,"type":51},
            {"time":${time(Calendar.MARCH, 2)},"value":-30,"type":48},
            {"time":${time(Calendar.FEBRUARY, 9)},"value":100,"type":4}]}}""")

        Navigator.openTransactions("coin")
        val activity = ViviTestServer.startedActivity(TransactionsActivity::class.java)
        ViviTestServer.idle()

        // currency_type is the value passed to openTransactions, and the page size is 100.
        assertTrue(server.asked("/finance/transactions?currency_type=coin&limit=100"))
        // For the three routed rows, the adapter must hold five entries: the header "3/2021", the
        // two March rows, the header "2/2021", then the February row.
        val adapter = activity.requireViewById<RecyclerView>(R.id.recyclerView).adapter as TransactinsAdapter
        // a header for each month, then that month's rows
        assertEquals(listOf("3/2021", null, null, "2/2021", null), adapter.data.map { if (it.isHeader) it.header else null })
        // With currency "coin", the title must be the coin_transactions string.
        assertEquals(activity.getString(R.string.coin_transactions),
            activity.requireViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun theNextPageStartsAfterTheLastTransactionShown() {
        // The time is computed once and used both in the reply and in the expected query. A second
        // time call could differ in seconds or milliseconds.
        val last = time(Calendar.MARCH, 2)
        server.route("/finance/transactions", """{"code":0,"data":{"more":true,"list":[
            {"time":${time(Calendar.MARCH, 20)},"value":50,"type":51},
            {"time":$last,"value":-30,"type":48}]}}""")

        Navigator.openTransactions("gold")
        ViviTestServer.startedActivity(TransactionsActivity::class.java)
        ViviTestServer.idle()

        // skip_ms equals the time of the last row in the first page, sent because that page said
        // more = true.
        assertTrue(server.asked("/finance/transactions?currency_type=gold&limit=100&skip_ms=$last"))
    }

    companion object {
        /**
         * One server is shared by both tests, so each test registers its own reply for
         * /finance/transactions.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
