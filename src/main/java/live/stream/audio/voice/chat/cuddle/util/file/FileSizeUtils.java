/*
 * Returns a file's size as the byte count FileInputStream.available() reports, or 0 with a debug
 * log when the file does not exist.
 */
package live.stream.audio.voice.chat.cuddle.util.file;

import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtils {

    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.available();
            }
        } else {
            timber.log.Timber.d("获取文件大小, 文件不存在!");
        }
        return size;
    }

}
