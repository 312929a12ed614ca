/*
 * Small helpers for choosing among a Palette's swatches and for judging whether a color is dark.
 */
package live.stream.audio.voice.chat.cuddle.util.ui;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

public class PaletteUtils {

    // 2: no swatch, 1: dark swatch, 0: light swatch
    public static int getSwatchTextMode(Swatch swatch) {
        if (swatch == null) {
            return 2;
        }

        return isDark(swatch.getHsl()) ? 1 : 0;
    }

    public static Swatch getMostPopulousSwatch(Palette p) {
        Swatch mostPopulous = null;
        if (p != null) {
            for (Swatch swatch : p.getSwatches()) {
                // Strict > keeps the earlier swatch on a tie; a null palette or one with no
                // swatches gives null.
                if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }

    public static boolean isDark(float[] hsl) {
        // hsl[2] is lightness from 0 to 1; exactly 0.5 counts as light.
        return hsl[2] < 0.5f;
    }
}
