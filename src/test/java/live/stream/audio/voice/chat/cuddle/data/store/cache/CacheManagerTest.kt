/*
 * Writes a string to the memory layer and a state, an empty state and a list to disk, then opens a
 * second CacheManager on the same folder to see what survives. The direct executor makes the async
 * saves finish before the second cache reads.
 */
package live.stream.audio.voice.chat.cuddle.data.store.cache

import android.app.Application
import fm.castbox.live.model.data.account.Balance
import java.io.File
import java.util.concurrent.Executor
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.io.FileSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheManagerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each call opens a new cache over `dir`, so two caches share only the files, not their memory
     * layer.
     */
    private fun cacheIn(dir: File) =
        CacheManager(DiskLruCache.create(FileSystem.SYSTEM, dir, 1, 1, 1024 * 1024), Executor { it.run() })

    @Test
    fun statesAndObjectsSurviveInMemoryAndOnDisk() {
        val dir = folder.newFolder()
        val cache = cacheIn(dir)
        cache.putInMemory("word", "hello")
        assertEquals("hello", cache.getFromMemory("word", String::class.java))

        // Saved as "Live_Balance_1" but read back below as "live_balance_1", so keys match
        // regardless of case.
        cache.saveStateAsync("Live_Balance_1", LiveBalanceState(Balance(coinBalance = 7)))
        cache.saveStateAsync("empty", LiveBalanceState(true))
        cache.putAsync("numbers", arrayListOf(1, 2, 3))

        val again = cacheIn(dir)
        val state = again.loadFromDisk("live_balance_1", LiveBalanceState::class.java)!!
        assertTrue(state.isCached)
        assertFalse(state.isError)
        assertEquals(7, state.getState()!!.coinBalance)
        // The LiveBalanceState(true) entry reads back as null, not as a state.
        assertNull(again.loadFromDisk("empty", LiveBalanceState::class.java))
        // The ints written come back as the doubles 1.0, 2.0 and 3.0 when read as a plain List.
        assertEquals(listOf(1.0, 2.0, 3.0), again.loadFromDisk("numbers", List::class.java))
        // The memory layer does not carry over to the new instance.
        assertNull(again.getFromMemory("word", String::class.java))
    }
}
