/*
 * Starts the main screen against one local server that plays the API hosts and the DNS-over-HTTPS
 * resolver, then polls the ip service's static map until all three hosts have an address. The ping
 * always answers with a "maintenance" result, so each host is expected to fail the ping and keep
 * the address the resolver gave for its name.
 */
package live.stream.audio.voice.chat.cuddle.app.ip

import fm.castbox.net.ip.IpService
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import live.stream.audio.voice.chat.cuddle.AppTestRunner

/**
 * The main screen checks which API servers answer a ping; for the ones that don't, the address
 * that DNS over HTTPS gives is kept. All servers, the DNS one too, are one local server here.
 */
@RunWith(AppTestRunner::class)
class ServerPingTest {

    companion object {
        private val addresses = mapOf("everest.app.example" to "10.0.0.1", "data.app.example" to "10.0.0.2", "sync.app.example" to "10.0.0.3")
        private val server = LocalApiServer { request ->
            when {
                // Code 0 but a "maintenance" result; the test expects this to count as a failed
                // ping for every host.
                request.path == "/ping" -> MockResponse().setBody("""{"code":0,"data":{"result":"maintenance"}}""")
                request.path!!.startsWith("/resolve?name=") -> {
                    val address = addresses[request.requestUrl!!.queryParameter("name")]
                    MockResponse().setBody("""{"Answer":[{"type":5,"data":"alias."},{"type":1,"data":"$address"}]}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }

    @Test
    fun serversThatFailThePingFallBackToTheirDnsAddress() {
        // The map is static and outlives a test, so it is emptied first; otherwise an address
        // stored earlier would pass the check.
        IpService.IpSolution.ipMap.clear()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var tries = 0
        // Polls up to 100 times at 50 ms, about five seconds, while any host still lacks an
        // address; on timeout the assertions below report which host is missing.
        while (tries++ < 100 && addresses.keys.any { IpService.IpSolution.getIP(it) == null }) Thread.sleep(50)
        for ((host, address) in addresses) {
            assertEquals(address, IpService.IpSolution.getIP(host))
            assertTrue(!IpService.IpSolution.canPingServer(host))
        }
    }
}
