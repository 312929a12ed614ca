package live.stream.audio.voice.chat.cuddle.util.ui;

import androidx.palette.a.b;
import androidx.palette.a.b.c;

public class PaletteUtils {

    // 2: no swatch, 1: dark swatch, 0: light swatch
    public static int getSwatchTextMode(c swatch) {
        if (swatch == null) {
            return 2;
        }

        return isDark(swatch.b()) ? 1 : 0;
    }

    /**
     * A null palette or an empty list gives null. On ties the earlier swatch stays, because the
     * comparison is strict.
     */
    public static c getMostPopulousSwatch(b p) {
        c mostPopulous = null;
        if (p != null) {
            for (c swatch : p.a()) {
                if (mostPopulous == null || swatch.c() > mostPopulous.c()) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }

    /**
     * Reads index 2 of an HSL triple, so the array needs at least three values. Lightness below
     * 0.5 counts as dark.
     */
    public static boolean isDark(float[] hsl) {
        return hsl[2] < 0.5f;
    }
}
