/*
 * Appends timestamped lines to a per-day journal file on a background scheduler. writeJournal
 * queues each line, and initialize runs before every write. On the first write, or once more than
 * a day has passed since the stored timestamp, initialize prunes old files and opens a file named
 * after that timestamp. Subclasses persist the timestamp and choose the suffix. Every write goes
 * through one single-threaded executor, so the file and writer fields are used by one thread at a
 * time.
 */
package fm.castbox.utils.io;

import android.util.Log;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Helper class to write journal in async mode
 */

public abstract class JournalWriter {
	private static final long DAY_TIME = 24 * 3600 * 1000L;//24小时毫秒
	private static final int SAVE_COUNT = 15;//日志文件保留数量
	/**
	 * Core size 0, a maximum of 1 and an unbounded queue give at most one worker. Journal writes
	 * from all instances therefore run in submission order, and the idle thread exits after 60
	 * seconds.
	 */
	private static final Scheduler SCHEDULER = Schedulers.from(
			new ThreadPoolExecutor(0, 1,
					60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));

	private final File directory;
	/**
	 * Starts true so the first write opens a file even when the stored timestamp is still within
	 * the day.
	 */
	private boolean needReset = true;
	private File journalFile;
	private Writer journalWriter;

	protected JournalWriter(String root) {
		directory = new File(root);
	}

	protected abstract long getRecordTimestamp();

	protected abstract void setRecordTimestamp(long time);

	//返回日志文件后缀，目录中不含此后缀的文件会被删除
	protected abstract String journalSuffix();

	//返回日志文件个数，默认 ${SAVE_COUNT}
	protected int saveCount() {
		return SAVE_COUNT;
	}

	protected String composeContent(String s) {
		return System.currentTimeMillis() + ": " + s;
	}

	private synchronized void initialize() throws IOException {
		long time = System.currentTimeMillis();
		long record = getRecordTimestamp();
		// If the stored time is 1000 and now is 1000 + DAY_TIME + 1, a new file is named with the
		// current time. Within the day, the old timestamp's file is reused.
		if (time - record > DAY_TIME) {
			//记录新的时间戳
			setRecordTimestamp(time);
			needReset = true;
			record = time;
		}
		if (needReset) {
			needReset = false;
			directory.mkdirs();
			removeExpireJournal();
			if (journalWriter != null) {
				closeQuietly(journalWriter);
			}
			//创建日志文件
			journalFile = new File(directory, record + "." + journalSuffix());
			Log.w("Journal", "prepare initialize journal:" + journalFile.getAbsolutePath());
			//日志写入实例化
			journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
			Log.w("Journal", "initialize complete!");
		}
	}

	private void removeExpireJournal() {
		//删除旧日志
		File[] files = directory.listFiles();
		if (files != null) {
			if (files.length != 0) {

				ArrayList<File> files1 = new ArrayList<>(Arrays.asList(files));
				//按修改时间从新到旧排序
				Collections.sort(files1, (o1, o2) -> {
					long diff = o1.lastModified() - o2.lastModified();
					return diff > 0 ? -1 : (o1.lastModified() == o2.lastModified() ? 0 : 1);
				});

				int index = 0;
				Iterator<File> iterator = files1.iterator();
				String suffix = journalSuffix();
				while (iterator.hasNext()) {
					File file = iterator.next();
					if (file == null) {
						continue;
					}
					// Files without the suffix are always deleted. Matching files are kept while
					// index is at most saveCount, so with 15 the 16 newest survive.
					if (index > saveCount() || !file.getName().contains(suffix)) {
						file.delete();
					} else {
						index++;
					}
				}
			}
		}
	}

	public final void writeJournal(String s) {
		// Runs on SCHEDULER. Any error, including an IOException from initialize, is only logged.
		Observable.fromCallable(() -> {
			initialize();
			if (journalWriter != null) {
				journalWriter.write(String.format(Locale.US, "%s\n", composeContent(s)));
				journalWriter.flush();
			}
			return true;
		}).subscribeOn(SCHEDULER).subscribe((Consumer<Boolean>) (b) -> {
		}, (Consumer<Throwable>) (t) -> Log.w("Journal", "writeJournal error", t));
	}

	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable throwable) {
				//do nothing.
			}
		}
	}
}
