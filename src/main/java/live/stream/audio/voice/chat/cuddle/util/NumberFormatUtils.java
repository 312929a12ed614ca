/*
 * Formats a BigDecimal with a fixed number of decimal places, rounding half up and without
 * grouping.
 */
package live.stream.audio.voice.chat.cuddle.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtils {
    public static String formatDecimal(BigDecimal bigDecimal, int decimalNum) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(decimalNum);
        decimalFormat.setMaximumFractionDigits(decimalNum);
        // Size 0 turns off grouping, so 1234.565 with 2 decimals gives "1234.57", not "1,234.57".
        decimalFormat.setGroupingSize(0);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(bigDecimal);
    }
}
