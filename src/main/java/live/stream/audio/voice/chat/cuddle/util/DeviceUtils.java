/*
 * Device checks based on Build. isSamsung looks for "samsung" anywhere in the trimmed manufacturer
 * name, ignoring case.
 */
package live.stream.audio.voice.chat.cuddle.util;

import android.os.Build;

public class DeviceUtils {
    public static String getManufacturer() {
        return StringUtils.trimOrNull(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return getManufacturer().toLowerCase().indexOf("samsung") != -1;
    }

    public static boolean isAtLeastNougat()
    {
        // Nougat is API 24.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }
}
