/*
 * Opens a stream on a readable path from devicePaths once, when the class loads, and keeps it in
 * static fields; isAvailable reports whether that worked.
 */
package live.stream.audio.voice.chat.cuddle.util.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class UrandomSource {

    private static final String[] devicePaths = {"/dev/urandom"};

    private static FileInputStream randomStream;
    private static File randomFile;
    /**
     * Stays false when every path is unreadable or throws FileNotFoundException, which the loop
     * skips.
     */
    private static boolean available = false;

    static {
        for (String path : devicePaths) {
            try {
                File file = new File(path);
                if (file.canRead()) {
                    randomStream = new FileInputStream(file);
                    randomFile = file;
                    available = true;
                }
            } catch (FileNotFoundException fnf) {
                /* skip */
            }
        }
    }

    static boolean isAvailable() {
        return available;
    }


}
