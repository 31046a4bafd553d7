package se.obnetor.epaper.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

import se.obnetor.epaper.util.IOUtils;

import timber.log.Timber;

/**
 * Resolves files inside the app-specific external storage directories, selected by index into the
 * array that ContextCompat.getExternalFilesDirs returns.
 */
public class FileManager {

    /**
     * Index 0 is the first entry of that array, which Android reports as the primary storage.
     */
    public static final int INTERNAL_MEMORY = 0;

    private final int currentExternalFilesDir;
    private final Context context;


    public FileManager(final Context context) {
        this(context, INTERNAL_MEMORY);
    }

    public FileManager(final Context context, final int defaultExternalFilesDir) {
        this.currentExternalFilesDir = defaultExternalFilesDir;
        this.context = context;
    }

    /**
     * Get the current external file directory
     *
     * @return File of the current external file directory
     */
    @Nullable
    public File getCurrentExternalFilesDir() {
        return getExternalFilesDir(currentExternalFilesDir);
    }

    /**
     * Get file object for directory at given index
     *
     * @param index index of file dir
     * @return File of directory at index
     */
    @Nullable
    public File getExternalFilesDir(int index) {
        // An out-of-range index falls back to index 0, for example index 5 with two dirs returns
        // dirs[0]. An empty array gives null. Android may also report null for unavailable
        // storage, so an in-range index can still yield null.
        final File[] externalFilesDirs = getExternalFilesDirs();
        if (externalFilesDirs.length <= 0) {
            return null;
        }
        if (externalFilesDirs.length > index) {
            return externalFilesDirs[index];
        }
        return externalFilesDirs[0];
    }

    /**
     * Fetches all possible external file directories for current app
     *
     * @return File[] of external directories
     */
    @NonNull
    private File[] getExternalFilesDirs() {
        return ContextCompat.getExternalFilesDirs(context, null);
    }

    /**
     * Checks a valid current external directory already exists
     *
     * @return true if the current external directory is available
     */
    public boolean hasExternalFilesDir() {
        return getCurrentExternalFilesDir() != null;
    }

    /**
     * Get a file object for a filename in the current external directory
     *
     * @param filePath filename
     * @return File corresponding to the filename in current external dir
     */
    @Nullable
    public File getFile(@NonNull String filePath) {
        return getFile(currentExternalFilesDir, filePath);
    }

    /**
     * Get a file object for a filename in external directory at given index
     *
     * @param externalStorageIndex index of external dir to look for file in
     * @param filePath filename
     * @return File corresponding to the filename in external dir at given index
     */
    @Nullable
    public File getFile(int externalStorageIndex, @NonNull String filePath) {
        final File externalFilesDir = getExternalFilesDir(externalStorageIndex);
        if (externalFilesDir != null) {
            return new File(externalFilesDir, filePath);
        }
        return null;
    }

    /**
     * Look for a file in any of the possible external directories
     *
     * @param filePath filename
     * @return File of filename in first directory
     */
    @Nullable
    public File findFile(String filePath) {
        // The current dir is checked first, then the others in array order. The first existing
        // match wins.
        File file = getFile(filePath);
        if (fileExists(file)) {
            return file;
        }

        for (File externalFilesDir : getExternalFilesDirs()) {
            if (externalFilesDir == getCurrentExternalFilesDir()) {
                continue;
            }

            file = new File(externalFilesDir, filePath);
            if (fileExists(file)) {
                return file;
            }
        }
        return null;
    }

    public boolean fileExists(@Nullable File file) {
        return file != null && file.exists();
    }

    /**
     * A path resolves against the current dir only, not the others. A null path gives false.
     */
    public boolean fileExists(@Nullable String pathForFile) {
        return pathForFile != null && fileExists(getFile(pathForFile));
    }


    /**
     * Lists all files in all checked external directories
     *
     * @return List of all files
     */
    @NonNull
    public List<File> listFiles() {
        // Null dirs and dirs whose listFiles returns null are skipped. Only top-level entries are
        // collected, without recursing into subdirectories.
        List<File> files = new ArrayList<>();
        for (File externalFilesDir : getExternalFilesDirs()) {
            if (externalFilesDir != null) {
                File[] filesInDir = externalFilesDir.listFiles();
                if (filesInDir != null) {
                    files.addAll(Arrays.asList(filesInDir));
                }

            }
        }

        return files;
    }

    /**
     * Checks all external directories for a specific filename
     *
     * @param fileName filename to look for in all file system directories
     * @return List of Files with the given filename
     */
    @NonNull
    public List<File> getFileList(@NonNull String fileName) {
        // Result order follows the dir array. The list is empty when no dir holds the name.
        List<File> fileList = new ArrayList<>();

        for (File externalFilesDir : getExternalFilesDirs()) {
            File file = new File(externalFilesDir, fileName);
            if (fileExists(file)) {
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * Writes the content as UTF-8, replacing any existing file. Buffered bytes reach the file when
     * the sink is closed, before true is returned; a failure there returns false.
     */
    public boolean trySaveFile(File file, String content) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(content);
            sink.close();
            return true;
        } catch (IOException e) {
            Timber.e(e, "Failed to save list of saved issues");
            return false;
        } finally {
            IOUtils.safeClose(sink);
        }
    }
}
