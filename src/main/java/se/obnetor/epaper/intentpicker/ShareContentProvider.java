/*
 * Serves shared newspaper pages as JPEG content through a read-only content provider.
 * createShareUrl packs an issue and a list of pages into a content URI as Base64 JSON query
 * parameters. openFile, query and getBitmapSize decode them again with getIssue and getPages,
 * render one combined bitmap and compress it at QUALITY. openFile streams that JPEG through a pipe
 * that TransferThread fills, while query answers the display-name and size columns that receiving
 * apps ask for. AUTHORITY is a static set in onCreate, so createShareUrl builds a usable URI only
 * after the provider has been created.
 */
package se.obnetor.epaper.intentpicker;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.util.IOUtils;

import timber.log.Timber;

public class ShareContentProvider extends ContentProvider {
    /**
     * Both the streamed image and getBitmapSize use this quality, so the reported SIZE comes from
     * the same JPEG settings as the bytes actually sent.
     */
    public static final int QUALITY = 80;
    private static final int GET_SHARE_IMAGE = 1;
    /**
     * Static so that the static createShareUrl can reach it; it stays null until onCreate runs.
     */
    private static String AUTHORITY;
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final String ISSUE = "issue";
    public static final String PAGE = "page";

    @Override
    public boolean onCreate() {
        // The authority is the app's package name plus ".pdfshare". Only the path "get" is
        // registered, so every other URI matches NO_MATCH.
        AUTHORITY = getContext().getPackageName() + ".pdfshare";
        uriMatcher.addURI(AUTHORITY, "get", GET_SHARE_IMAGE);
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Only the share URI has a type; any other URI gets null.
        if(uriMatcher.match(uri) == GET_SHARE_IMAGE) {
            return "image/jpeg";
        }
        return null;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        if(uriMatcher.match(uri) == GET_SHARE_IMAGE) {
            final Bitmap bitmap;
            // Resets this thread's calling identity to this process, so the rendering below runs
            // as the provider rather than as the calling app.
            Binder.clearCallingIdentity();
            try {
                // The bitmap is fully rendered before the pipe exists. IOExceptions from decoding
                // or from the pipe become FileNotFoundException, the only checked exception
                // openFile may throw.
                bitmap = getBitmap(uri);
                final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                final OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);

                // Compression runs on its own thread because a pipe buffers only a limited amount.
                // Writing here would block until the caller reads, and the caller cannot read
                // until openFile returns the read end.
                new TransferThread(bitmap, out).start();
                // The caller gets the read end; the mode argument is never looked at.
                return pipe[0];
            } catch (IOException e) {
                Timber.e(e, "openFile failed");
                throw new FileNotFoundException("Cannot open that page");
            }
        } else {
            throw new IllegalArgumentException("Use createShareUrl() to create valid URI");
        }
    }

    private Bitmap getBitmap(Uri uri) throws UnsupportedEncodingException {
        // The pages and the issue are decoded from the URI again on every call; nothing is cached
        // between openFile, query and getBitmapSize.
        List<Page> pages = getPages(uri);
        Issue issue = getIssue(uri);
        return BitmapObservable.getCombinedBitmap(getContext(), pages, issue, 2000, 2000);
    }

    @NonNull
    private List<Page> getPages(@NonNull Uri uri) {
        // Each repeated "page" parameter is decoded from URL-safe Base64 and parsed as JSON into a
        // Page. Parameter order is kept, so pages come back in the order createShareUrl appended
        // them; with no page parameters the list is empty.
        return Observable.fromIterable(uri.getQueryParameters(PAGE))
                .map(encodedPage -> new Gson().fromJson(
                        new String(Base64.decode(encodedPage, Base64.URL_SAFE)), Page.class))
                .toList().blockingGet();
    }

    private Issue getIssue(Uri uri) throws UnsupportedEncodingException {
        // Reads the single "issue" parameter and decodes its bytes as UTF-8 JSON.
        String issueParam = uri.getQueryParameter(ISSUE);
        return new Gson().fromJson(
                new String(Base64.decode(issueParam, Base64.URL_SAFE), "UTF-8"), Issue.class);
    }

    /**
     * Writes the JPEG into the pipe's write end and closes it in finally even if compress throws,
     * so the reader sees end of stream instead of waiting.
     */
    private static class TransferThread extends Thread {
        private final OutputStream out;
        private final Bitmap bitmap;

        TransferThread(Bitmap bitmap, OutputStream out) {
            this.out = out;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                Timber.d("Compressed image");
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    Timber.e(e, "Failed to close pipe");
                }
            }
        }
    }

    @Nullable
    @Override
    public String[] getStreamTypes(@NonNull Uri uri, @NonNull String mimeTypeFilter) {
        if(uriMatcher.match(uri) == GET_SHARE_IMAGE) {
            return new String[]{"image/jpeg"};
        }
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] proj, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // A null projection returns both OpenableColumns, with the name first.
        if (proj == null) {
            proj = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }

        // An index stays -1 when its column isn't requested, so the loop leaves that cell null. A
        // column listed twice gets only its last position filled.
        int nameCol = -1, sizeCol = -1;
        for (int i=0; i<proj.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(proj[i])) nameCol = i;
            if (OpenableColumns.SIZE.equals(proj[i])) sizeCol = i;
        }
        MatrixCursor result = new MatrixCursor(proj);

        Object[] row = new Object[proj.length];
        for (int i=0; i<row.length; i++) {
            if (i == nameCol) {
                // For product name "Paper" and paginas 3 and 4 this builds "Paper_page_3_4.jpg".
                // The separator follows each page except the last, which is found by reference
                // against the list's final element. If the issue can't be decoded, the name starts
                // with "_page_".
                final StringBuilder sb = new StringBuilder();
                try {
                    sb.append(getIssue(uri).getProductName());
                } catch (UnsupportedEncodingException e) {
                    Timber.e(e, "Failed to get product name");
                }

                sb.append("_page_");
                final List<Page> pages = getPages(uri);
                for (Page page : pages) {
                    sb.append(page.getPagina());
                    if (pages.get(pages.size() - 1) != page) {
                        sb.append("_");
                    }
                }

                sb.append(".jpg");

                row[i] = sb.toString();
            }
            if (i == sizeCol) {
                // Getting the size takes a full render and compression, the same work openFile
                // does, so asking for SIZE costs as much as opening the file.
                row[i] = getBitmapSize(uri);
            }
        }

        result.addRow(row);
        return result;
    }

    /**
     * Compresses into memory only to count the bytes. It returns null when the issue can't be
     * decoded, which leaves the SIZE cell empty.
     */
    private Integer getBitmapSize(@NonNull Uri uri) {
        ByteArrayOutputStream stream = null;
        try {
            final Bitmap bitmap = getBitmap(uri);
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return stream.size();
        } catch (UnsupportedEncodingException e) {
            Timber.e("Failed to encode bitmap ");
        } finally {
            IOUtils.safeClose(stream);
        }
        return null;
    }

    /**
     * The provider is read-only: insert returns null, and delete and update report zero rows.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * The issue goes into one "issue" parameter, and each page into its own "page" parameter in
     * list order, which getPages relies on to rebuild the list. Both are Gson JSON encoded as
     * URL-safe Base64, the inverse of getIssue and getPages.
     */
    public static String createShareUrl(@NonNull List<Page> pages, Issue activeIssue) {
        Uri.Builder builder = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(AUTHORITY)
                .path("get");

        Gson gson = new Gson();
        builder.appendQueryParameter(ISSUE, Base64.encodeToString(gson.toJson(activeIssue).getBytes(), Base64.URL_SAFE));

        for (Page page : pages) {
            String json = gson.toJson(page);
            builder.appendQueryParameter(PAGE, Base64.encodeToString(json.getBytes(), Base64.URL_SAFE));
        }
        return builder.build().toString();
    }
}
