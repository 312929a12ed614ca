/*
 * Checks that properties bound through PreferenceHolder return their defaults when unset and write
 * typed values to SharedPreferences on a background executor. They are read back from disk once
 * the memory cache is emptied, and setting one to null removes its key.
 */
package fm.castbox.local.data

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import fm.castbox.local.CacheProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceHolderTest {

    class Settings(context: Context) : PreferenceHolder(context, "test_settings") {
        var nickname: String? by bind("name", "none")
        var count: Int? by bind("count", 7)
        var enabled: Boolean? by bind("enabled", false)
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Submits an empty task and waits for it. This relies on EXECUTOR running tasks in submission
     * order, so earlier writes have finished.
     */
    private fun drainWrites() = PreferenceHolder.EXECUTOR.submit {}.get()

    @Test
    fun typedValuesReachTheDiskAndComeBackAfterTheCacheIsGone() {
        val settings = Settings(context)
        assertEquals("none", settings.nickname)
        assertEquals(7, settings.count)

        settings.nickname = "cuddle"
        settings.count = 3
        settings.enabled = true
        drainWrites()

        // Emptying the cache makes the next Settings read from disk.
        CacheProvider.cache.evictAll()
        val again = Settings(context)
        assertEquals("cuddle", again.nickname)
        assertEquals(3, again.count)
        assertEquals(true, again.enabled)
        val disk = context.getSharedPreferences("test_settings", Context.MODE_PRIVATE)
        // getInt would throw on a value of another type, so count is stored as an int.
        assertEquals(3, disk.getInt("count", -1))

        again.nickname = null
        drainWrites() // the removal is queued from the write task
        drainWrites()
        CacheProvider.cache.evictAll()
        assertFalse(disk.contains("name"))
        // With the key gone, the getter falls back to its default.
        assertEquals("none", Settings(context).nickname)
    }
}
