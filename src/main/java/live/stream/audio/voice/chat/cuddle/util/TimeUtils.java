/*
 * Formats millisecond durations as clock text and parses clock text back to milliseconds. Both
 * formatters write through one shared Formatter and StringBuilder, so each call takes the lock and
 * clears the builder before formatting. The Formatter holds the builder strongly, so the weak
 * reference returns it for as long as the Formatter exists.
 */
package live.stream.audio.voice.chat.cuddle.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TimeUtils {
	private static WeakReference<StringBuilder> sharedBuilder = new WeakReference<>(new StringBuilder());
	private static Formatter formatter = new Formatter(sharedBuilder.get(), Locale.getDefault());
	private static final Lock lock = new ReentrantLock();

	/**
	 * 格式化时长
	 */
	public static String formatDuration(long timeMs, boolean readable) {
		// Readable mode shows a placeholder for zero or negative durations; otherwise they are
		// formatted as numbers.
		if (readable && timeMs <= 0) {
			return "--:--";
		}
		try {
			// Hours wrap at 24 and whole days are dropped. 3,725,000 ms is 3725 s, or 1 h 2 min 5
			// s, which gives "01:02:05"; 25 hours gives "01:00:00".
			long totalSeconds = timeMs / DateUtils.SECOND_IN_MILLIS;
			long seconds = totalSeconds % 60;
			long minutes = totalSeconds / 60 % 60;
			long hours = totalSeconds / 3600 % 24;
			lock.lock();
			sharedBuilder.get().setLength(0);
			if (hours > 0) {
				return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
			} else {
				return formatter.format("%02d:%02d", minutes, seconds).toString();
			}

		} catch (Exception e) {
			return "--:--";
		} finally {
			lock.unlock();
		}
	}

	public static String formatDuration(long timeMs) {
		return formatDuration(timeMs, false);
	}

	public static String formatDurationStrict(long timeMs)
	{
		if (timeMs <= 0)
		{
			return "--:--";
		}

		try
		{
			long totalSeconds = timeMs / DateUtils.SECOND_IN_MILLIS;
			long seconds = totalSeconds % 60;
			long minutes = totalSeconds / 60 % 60;
			long hours = totalSeconds / 3600 % 24;
			lock.lock();
			sharedBuilder.get().setLength(0);
			if (hours > 0)
			{
				// Unlike formatDuration, hours are not zero-padded here: "1:02:05".
				return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
			}
			else
			{
				return formatter.format("%02d:%02d", minutes, seconds).toString();
			}

		}
		catch (Exception e)
		{
			return "--:--";
		}
		finally
		{
			lock.unlock();
		}
	}

	public static long parseDurationMillis(String input)
	{
		if (TextUtils.isEmpty(input))
		{
			return -1;
		}

		long time = 0;
		try
		{
			String[] parts = input.split(":");
			for (String part: parts)
			{
				// Each colon shifts the running total by a factor of 60, and fractions are cut off
				// per part: "1:02:05" gives 3725 s, returned as 3,725,000 ms. A bad part stops
				// parsing and keeps the total so far, and empty input gives -1.
				time = time * 60 + (long)Float.parseFloat(part);
			}
		}
		catch (NumberFormatException e)
		{
			/* Ignore */
		}
		return time * 1000;
	}
}
