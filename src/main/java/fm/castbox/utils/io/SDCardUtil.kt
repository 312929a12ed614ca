/*
 * Picks a storage path: above Android P, the app's external cache, or its internal cache if that
 * is null; otherwise the external storage root.
 */
package fm.castbox.utils.io

import android.content.Context
import android.os.Build
import android.os.Environment

object SDCardUtil {

    fun getSDCardPath(context: Context): String {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            (context.externalCacheDir ?: context.cacheDir).absolutePath
        } else {
            val sdcardDir = Environment.getExternalStorageDirectory()
            sdcardDir.absolutePath
        }
    }
}
