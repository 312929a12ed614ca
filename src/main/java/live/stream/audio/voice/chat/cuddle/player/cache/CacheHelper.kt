/*
 * Chooses a storage directory for the player's offline media cache and builds a single ExoPlayer
 * SimpleCache there, bounded by least-recently-used eviction. Everything is lazy: the first access
 * to defaultCache resolves cacheDir, which in turn resolves cacheRootPath.
 */
package live.stream.audio.voice.chat.cuddle.player.cache

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import live.stream.audio.voice.chat.cuddle.util.file.StorageUtils
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CacheHelper @Inject
constructor(val context: Context) {

    /**
     * 获取缓存根路径
     */
    private val cacheRootPath: String by lazy {
        // App-specific external music storage is tried when media is mounted or the storage is not
        // removable. A null directory fails the !! and, like any thrown error, becomes null.
        var sdcard: String? = try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path
            } else {
                null
            }
        } catch (exp: Throwable) {
            // 外部存储不可用时回退到内部存储
            null
        }

        // Falls back to internal files, then to StorageUtils' external path.
        if (TextUtils.isEmpty(sdcard)) {
            sdcard = context.filesDir.path
        }
        if (TextUtils.isEmpty(sdcard)) {
            sdcard = StorageUtils.getExternalStoragePath()
        }

        // The path always ends with a separator, so cacheDir appends its folder name directly.
        sdcard + File.separator + "Cuddle"  + File.separator + "player" + File.separator
    }

    /**
     * 获取离线缓存目录
     */
    private val cacheDir: File by lazy {
        File(cacheRootPath + "offline" + File.separator)
    }



    /**
     * 获取 LRUCache
     */
    val defaultCache: Cache by lazy {
        val cacheEvictor = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE)
        val databaseProvider: DatabaseProvider? = null
        SimpleCache(cacheDir,cacheEvictor,databaseProvider, null, false, false)
    }

    companion object {
        private var MAX_CACHE_SIZE: Long = 64 * 1024 * 1024
    }
}
