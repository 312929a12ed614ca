/*
 * Packs selected entries of a journal directory, plus files supplied by the caller, into one zip
 * written inside that directory under a random UUID name. At the top level, directoryFilter keeps
 * only entries whose names are keys of FILTERS. addToZip recurses into a directory only if its
 * name is such a key, uses that key's FilenameFilter to choose children, and prefixes entry names
 * with the directory path. Plain files are copied as entries named by that path plus the file
 * name.
 */
package live.stream.audio.voice.chat.cuddle.engine.extensions;

import android.text.TextUtils;

import fm.castbox.live.model.data.utils.LiveJournal;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class ZipArchiver {
    /**
     * Maps a subdirectory name to the filter that picks which of its children are archived; the
     * only key, "live", uses the LiveJournal filter.
     */
    private static final Map<String, FilenameFilter> FILTERS = new HashMap<>();

    static {
        FILTERS.put(
                "live",
                LiveJournal.Companion.getLIVE_JOURNAL_FILTER()
        );
    }

    /**
     * Root directory from the "journal" binding; zip reads it on each call.
     */
    String directory;

    @Inject
    ZipArchiver(@Named("journal") String directory) {
        this.directory = directory;
    }

    private static final FilenameFilter directoryFilter = (file, s) -> isFilteredName(file, s);

    /**
     * Exact, case-sensitive match against the FILTERS keys; the dir argument plays no part.
     */
    private static boolean isFilteredName(File dir, String name) {
        for (String key : FILTERS.keySet()) {
            if (TextUtils.equals(key, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param extras extra files to be included
     * @return null if zipped file was not generated.
     */
    public File zip(List<File> extras) {

        try {
            File dir = new File(directory);
            // A missing root, or a root that is a plain file, gives null and creates nothing.
            if (dir.exists() && dir.isDirectory()) {
                File[] DirectCaches = dir.listFiles(directoryFilter);

                // listFiles returns null on an I/O error; that case is treated as no matches, so
                // the extras can still be zipped.
                List<File> files = DirectCaches != null ? new ArrayList<>(Arrays.asList(DirectCaches)) : new ArrayList<>();
                // A null extras list throws here, and the outer catch turns that into a null
                // result.
                files.addAll(extras);

                // For example, no matching directories and an empty extras list return null before
                // any output file is created.
                if (files.size() == 0) {
                    return null;
                }

                // The UUID name never equals a FILTERS key, so later runs do not archive earlier
                // outputs.
                File output = new File(dir, UUID.randomUUID().toString());

                final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(output));
                try {
                    out.setMethod(ZipOutputStream.DEFLATED);
                    for (File file : files) {
                        // Extras that no longer exist are skipped instead of failing the archive.
                        if (file.exists()) {
                            addToZip(out, file, "");
                        }
                    }
                    // finish writes the zip's central directory; closeQuietly then closes the
                    // stream and swallows any close error.
                    out.finish();
                } finally {
                    closeQuietly(out);
                }
                // addToZip handles per-file I/O errors itself, so the archive is returned even if
                // some entries failed.
                return output;
            }
        } catch (Throwable e) {
            // Any other failure, including a failure to open the output, ends here and gives null.
            e.printStackTrace();
        }
        return null;
    }

    private static void addToZip(ZipOutputStream out, File file, String path) throws IOException {
        FileInputStream input = null;
        try {
            // For example, a "live" folder passed as an extra is recursed with the LiveJournal
            // filter, and its files are stored as live/<name>; a directory with any other name
            // adds nothing.
            if (file.isDirectory()) {
                FilenameFilter filter = FILTERS.get(file.getName());
                if (filter != null) {
                    File[] files = file.listFiles(filter);
                    if (files != null && files.length != 0) {
                        for (int i = 0; i < files.length; i++) {
                            addToZip(out, files[i], path + file.getName() + "/");
                        }
                    }
                }
            } else {
                // Copies in 8 KB chunks; count is the number of bytes actually read, so only that
                // slice is written.
                final byte[] data = new byte[8192];
                input = new FileInputStream(file);
                ZipEntry entry = new ZipEntry(path + file.getName());
                out.putNextEntry(entry);

                int count;

                while ((count = input.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // input is still null for directories and for files that failed to open; closeQuietly
            // ignores null.
            closeQuietly(input);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            // do nothing
        }
    }
}
