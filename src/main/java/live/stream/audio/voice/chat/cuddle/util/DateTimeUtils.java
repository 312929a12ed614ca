/*
 * Calendar and formatting helpers that work in the device's default time zone and locale, plus a
 * parser for signed ISO 8601 style periods. Each day check builds a Calendar from its input and
 * compares year, month and day fields against another Calendar. parseDurationMinutes matches text
 * with durationPattern and combines the week and day parts through parseScaledPart, multiplyExact
 * and addExact. The first of those turns overflow into zero; the last two throw on overflow.
 */
package live.stream.audio.voice.chat.cuddle.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;

public class DateTimeUtils {
    private static final SimpleDateFormat utcDateFormat = new SimpleDateFormat("", Locale.US);
    private static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");

    static {
        // Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
        // unit.
        utcDateFormat.setLenient(false);
        utcDateFormat.setTimeZone(gmtZone);
    }

    /**
     * Both dates are read in the default time zone, so the same two instants can count as one day
     * on one device and as two days on another.
     */
    public static boolean isSameDay(Date d1, Date d2) {

        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);

        return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) && (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH));

    }

    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar input = Calendar.getInstance();
        input.setTime(date);
        return (input.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (input.get(Calendar.MONTH) == now.get(Calendar.MONTH)) && (input.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));

    }

    public static boolean isTodayMillis(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(timeInMillis);
        return (input.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (input.get(Calendar.MONTH) == now.get(Calendar.MONTH)) && (input.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));

    }

    public static boolean isYesterday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar input = Calendar.getInstance();
        input.setTime(date);

        if (now.get(Calendar.YEAR) == input.get(Calendar.YEAR)) {
            // On the first day of a year this gives 0, which no day-of-year matches, so the
            // cross-year check below covers that case.
            return (now.get(Calendar.DAY_OF_YEAR) - 1 == input.get(Calendar.DAY_OF_YEAR));
        }

        //Otherwise it might still be yesterday (if say the past one was on December 31 and today if January 1
        return ((now.get(Calendar.YEAR) - input.get(Calendar.YEAR) == 1) && (now.get(Calendar.DAY_OF_YEAR) == now.getMinimum(Calendar.DAY_OF_YEAR)) && (input.get(Calendar.DAY_OF_YEAR) == input.getActualMaximum(Calendar.DAY_OF_YEAR)));

    }

    public static boolean isSameYear(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar input = Calendar.getInstance();
        input.setTime(date);
        if (input.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return true;
        }
        return false;

    }

    /**
     * Null input and formatting errors give "". Dates in the current year leave out the year ("MMM
     * dd"), other dates append it, and month names follow the default locale.
     */
    public static String formatDate(Date date) {
        String result = "";

        if(date != null) {
            try {
                if(isSameYear(date)){
                    result = new SimpleDateFormat("MMM dd").format(date);
                }else{
                    result = new SimpleDateFormat("MMM dd yyyy").format(date);
                }
            } catch (Exception ex) {
                Logger.info("Exception %s", ex.toString());
            }
        }

        return result;
    }

    /**
     * Uses a 24-hour clock in the default time zone. Unlike formatDate, an exception here yields
     * null, not "".
     */
    public static String formatTime(long time) {
        String result = "";

        try {
            Date date = new Date(time);
            result = new SimpleDateFormat("HH:mm").format(date);
        } catch (Exception ex) {
            result = null;
            Logger.info("Exception %s", ex.toString());
        }

        return result;
    }

    /**
     * Each bound is an "H:mm" string turned into fractional hours, e.g. "22:30" is 22.5, and both
     * bounds are inclusive. Each string needs a ':' with numbers on both sides, or parsing throws.
     */
    public static boolean isInTimeRange(String startTime, String endTime) {

        String[] arrayStartTime = startTime.split(":");
        String[] arrayEndTime = endTime.split(":");

        Date now = new Date();

        float start = Float.valueOf(arrayStartTime[0]) + Float.valueOf(arrayStartTime[1]) / 60F;
        float end = Float.valueOf(arrayEndTime[0]) + Float.valueOf(arrayEndTime[1]) / 60F;
        float current = now.getHours() + now.getMinutes() / 60F;

        // An end after the start is a same-day window. Otherwise the window wraps past midnight:
        // start "22:00" and end "06:00" accept 23.0 and 5.5 but not 12.0. Equal start and end also
        // take the wrapping branch and accept every time.
        if(end < 24 && end > start) { // Start and end on same day
            if((current >= start) && (current <= end)) {
                return true;
            }
        } else { // Start and end not on the same day
            if(((current >= start) && (current <= 24)) || ((current >= 0) && (current <= end))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 7 days × 24 hours × 60 minutes.
     */
    public static int minutesPerWeek = 10080;

    /**
     * Group 1 is the overall sign, then years, months, weeks and days, each part with an optional
     * sign of its own. No time part is accepted, and letters match in either case.
     */
    private static final Pattern durationPattern = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",Pattern.CASE_INSENSITIVE);

    // Returns the total number of days given by the weeks and days parts
    public static int parseDurationMinutes(String durationAsString) {
        int result = 0;
        // Check for "-P" form
        Matcher matcher = durationPattern.matcher(durationAsString);
        int multiplyBy = 1;
        // Input that does not match the whole pattern returns 0.
        if (matcher.matches()) {
            if("-".equals(matcher.group(1))) {
                multiplyBy = -1;
            }

            String years = matcher.group(2);
            String months = matcher.group(3);
            String weeks = matcher.group(4);
            String days  = matcher.group(5);

            // Years and months only decide whether any part is present; they are never added to
            // the result. "P" alone has no parts and returns 0.
            if (years != null || months != null
                || days != null || weeks != null) {
                try {
                    int quantity =
                            parseScaledPart(durationAsString,
                                    weeks,
                                    multiplyBy);
                    int totalDays =
                            parseScaledPart(durationAsString,
                                    days,
                                    multiplyBy);

                    // Example: "P1W3D" gives 3 + 1×7 = 10, "-P2W" gives -14, and "-P-3D" gives 3
                    // because the two signs cancel. An overflow in this final step throws
                    // ArithmeticException, which is not caught here. A part too large for int
                    // raises NumberFormatException instead and gives 0.
                    result = addExact(totalDays, multiplyExact(quantity, 7));
                } catch (NumberFormatException nfe) {
                    result = 0;
                }
            }
        }
        return result;
    }

    private static int parseScaledPart(CharSequence durationAsString,
                                             String strToParse,
                                             int multiplyBy) {

        // A missing part counts as zero.
        if (strToParse == null) return 0;

        int quantity = Integer.parseInt(strToParse);
        try {
            // multiplyBy is ±1, so overflow happens only for Integer.MIN_VALUE times -1, and that
            // case gives 0.
            return multiplyExact(quantity, multiplyBy);
        } catch (ArithmeticException ae) {
            return 0;
        }
    }

    private static int multiplyExact(int x, int y) {
        // The product of two ints always fits in a long, so a change on narrowing back to int
        // reveals the overflow.
        long r = (long)x * y;
        if ((int) r != r) {
            throw new ArithmeticException("integer overflow");
        }
        return (int)r;
    }

    private static int addExact(int x, int y) {
        // Example: MAX_VALUE + 1 wraps to MIN_VALUE; both inputs are positive and the result is
        // negative, so it throws.
        int r = x + y;
        // Overflow if both arguments have the opposite sign of the result
        if (((x ^ r) & (y ^ r)) < 0) {
            throw new ArithmeticException("integer overflow");
        }
        return r;
    }
}
