/*
 * Gives the primary external storage directory's absolute path with a trailing separator, ready
 * for appending file names.
 */
package live.stream.audio.voice.chat.cuddle.util.file;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

}
