package se.obnetor.epaper.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * Renders only the first page of a PDF through PdfiumCore. Sizes are in PDF points.
 */
public class PdfiumDecoder implements PdfDecoder {
    private final PdfiumCore core;
    private PdfDocument document;
    private int pageWidth;
    private int pageHeight;
    private final static int FIRST_PAGE = 0;

    /**
     * An IOException is only logged. The object is still built, with a null document and 0 width
     * and height.
     */
    public PdfiumDecoder(byte[] bytes, String password, Context context) {
        this.core = new PdfiumCore(context);
        try {
            this.document = core.newDocument(bytes, password);
            // The page is opened once here and reused for every render.
            core.openPage(document, FIRST_PAGE);
            this.pageWidth = core.getPageWidthPoint(document, FIRST_PAGE);
            this.pageHeight = core.getPageHeightPoint(document, FIRST_PAGE);
        } catch (IOException e) {
            Timber.e(e, "Failed to open PDF document!");
        }
    }

    public PdfiumDecoder(InputStream inputStream, String password, Context context) {
        this.core = new PdfiumCore(context);
        try {
            this.document = core.newDocument(IOUtils.toByteArray(inputStream), password);
            core.openPage(document, FIRST_PAGE);
            this.pageWidth = core.getPageWidthPoint(document, FIRST_PAGE);
            this.pageHeight = core.getPageHeightPoint(document, FIRST_PAGE);
        } catch (IOException e) {
            Timber.e(e, "Failed to open PDF document!");
        }
    }

    /**
     * The password is looked up from the file name.
     */
    public PdfiumDecoder(File file, Context context) {
        this.core = new PdfiumCore(context);
        try {
            this.document = core.newDocument(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                    PdfFileUtil.getPasswordForPdf(file.getName())
            );
            core.openPage(document, FIRST_PAGE);
            this.pageWidth = core.getPageWidthPoint(document, FIRST_PAGE);
            this.pageHeight = core.getPageHeightPoint(document, FIRST_PAGE);
        } catch (IOException e) {
            Timber.e(e, "Failed to open PDF document!");
        }
    }

    public PdfiumDecoder(File file, String password, Context context) {
        this.core = new PdfiumCore(context);
        try {
            this.document = core.newDocument(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                    password
            );
            core.openPage(document, FIRST_PAGE);
            this.pageWidth = core.getPageWidthPoint(document, FIRST_PAGE);
            this.pageHeight = core.getPageHeightPoint(document, FIRST_PAGE);
        } catch (IOException e) {
            Timber.e(e, "Failed to open PDF document!");
        }
    }

    @Override
    public Bitmap decodePage(Bitmap bitmap, RectF rect, float scale) {
        // The whole page is drawn at the zoomed size and shifted so the requested rect lands at
        // the bitmap origin. Example: rect.left 100 at scale 2 draws the page at x = -200.
        int pageWidth = (int) (this.pageWidth * scale);
        int pageHeight = (int) (this.pageHeight * scale);
        int startX = (int) (rect.left * scale);
        int startY = (int) (rect.top * scale);

        core.renderPageBitmap(document, bitmap, FIRST_PAGE, -startX, -startY, pageWidth, pageHeight);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Only a successfully opened document is closed.
        if (document != null) {
            core.closeDocument(document);
        }
    }

    @Override
    public int getContentHeight() {
        return this.pageHeight;
    }

    @Override
    public int getContentWidth() {
        return this.pageWidth;
    }

    /**
     * Does nothing.
     */
    @Override
    public void print() {

    }

    /**
     * Always reports failure. Nothing is written.
     */
    @Override
    public boolean save(File file) {
        return false;
    }
}
