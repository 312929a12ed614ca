/*
 * Static helpers that create directories and copy a stream or a byte array into a file. They print
 * any IOException instead of throwing it, so callers get no failure signal.
 */
package fm.castbox.utils.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Creates the directory and any missing parents unless path already names a directory. The
	 * result of mkdirs is ignored.
	 */
	public static void ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) dir.mkdirs();
	}

	/**
	 * Copies input to dest in 1024-byte chunks until read returns -1, overwriting any existing
	 * file because append is false. Both streams are closed in finally, which also closes the
	 * caller's input.
	 */
	public static void writeStreamToFile(InputStream input, String dest) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(input);
			bos = new BufferedOutputStream(new FileOutputStream(dest, false));
			byte[] buf = new byte[1024];
			int len;
			while ((len = bis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}

		} catch (IOException e) {

			e.printStackTrace();

		} finally {
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the directory if it is missing, then writes all the bytes to path + fileName. The
	 * two are joined with no separator, so "/data/logs/" and "a.bin" give "/data/logs/a.bin".
	 */
	public static void writeBytesToFile(byte[] bytes, String path, String fileName) {
		File file;
		File dir;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			dir = new File(path);
			if (!dir.exists()) {//判断文件目录是否存在
				dir.mkdirs();
			}
			file = new File(path + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {

				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * A shared zero-length array for callers that need an empty File[] result.
	 */
	public final static File[] emptyFiles = new File[0];
}
