/*
 * Small stream helpers: reading a file or asset fully into a string, copying one stream into
 * another, closing without throwing, and reporting file size in whole megabytes.
 */
package se.obnetor.epaper.util;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static String readFromFile(final File file) throws IOException {
        // A missing file throws FileNotFoundException here, before any read.
        return readFromAndCloseInputStream(new FileInputStream(file));
    }

    public static String readFromAsset(final String file, AssetManager assetManager) throws IOException {
        return readFromAndCloseInputStream(assetManager.open(file));
    }

    /**
     * Reads the whole stream with the platform default charset, then closes it, also when the
     * read fails.
     */
    private static String readFromAndCloseInputStream(final InputStream inputStream) throws IOException {
        final String content;
        try {
            content = org.apache.commons.io.IOUtils.toString(inputStream);
        } finally {
            safeClose(inputStream);
        }

        if (content != null) {
            return content;
        }

        return "";
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is flushed or closed.
     */
    public static void writeInputToOutput(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] buf = new byte[1024];
        int len;

        while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
    }

    /**
     * Accepts null and swallows close errors, so it can run in finally blocks without masking an
     * earlier exception.
     */
    public static void safeClose(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException exc) {
            }
        }
    }

    /**
     * Integer division truncates: a 1,572,864-byte file gives 1, anything below 1 MB gives 0.
     */
    public static long getFileSizeInMb(File file) {
        return file.length() / 1024 / 1024;
    }
}
