/*
 * Renders the first page of one PDF through PdfiumCore into caller bitmaps, or, when built from a
 * list of files, prints those files as a single PDF. Each opening constructor loads the document,
 * opens page 0 and reads its size in points; decodePage then draws that page, scaled and offset,
 * into the requested region. print hands PrintManager an adapter whose write step builds a fresh
 * decoder per file, renders each page at double size and assembles a small PDF of JPEG pages by
 * hand.
 */
package se.obnetor.epaper.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.zalvetix.mobile.epaperhybrid.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class PdfiumDecoder implements PdfDecoder {
    private final PdfiumCore core;
    private PdfDocument document;
    /**
     * Size of the first page in points; stays 0 if opening fails.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * The only page ever opened, measured or rendered.
     */
    private final static int FIRST_PAGE = 0;
    /**
     * Set only by the list constructor, as is context; the other constructors leave both null.
     */
    private List<File> files;
    private Context context;

    /**
     * Opens no document: the decoder only prints the files.
     */
    public PdfiumDecoder(List<File> files, Context context) {
        this.core = new PdfiumCore(context);
        this.files = files;
        this.context = context;
    }

    public PdfiumDecoder(byte[] bytes, String password, Context context) {
        this.core = new PdfiumCore(context);
        try {
            this.document = core.newDocument(bytes, password);
            // The page is opened before its size is read and before decodePage renders it. On
            // IOException the error is logged and document stays null.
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

    public PdfiumDecoder(File file, Context context) {
        this.core = new PdfiumCore(context);
        try {
            // The password comes from PdfFileUtil, looked up by the file's name.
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
        // The whole page is laid out at the scale and shifted left and up by the scaled rect
        // origin, so that point lands at the bitmap's top-left; the bitmap's own size bounds the
        // region. Scale 2 and rect.left 100 draw the page from x -200.
        int pageWidth = (int) (this.pageWidth * scale);
        int pageHeight = (int) (this.pageHeight * scale);
        int startX = (int) (rect.left * scale);
        int startY = (int) (rect.top * scale);

        core.renderPageBitmap(document, bitmap, FIRST_PAGE, -startX, -startY, pageWidth, pageHeight);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Skipped when opening failed and for the list constructor, which never opens a document.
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
     * Hands PrintManager a job of the files given to the list constructor, one printed page each.
     * The context must be an activity.
     */
    @Override
    public void print() {
        String name = context.getString(R.string.print_icon_title);
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(name, new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, Bundle extras) {
                // One page per file; false reports the layout as unchanged.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).setPageCount(files.size()).build(), false);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                try {
                    // The whole document is written whatever page ranges were asked for, so every
                    // page is reported.
                    writePdf(new FileOutputStream(destination.getFileDescriptor()));
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
    }

    /**
     * A PDF of one page per file, the page's size in points: the page drawn through its decoder at
     * twice that size, as a JPEG image that fills the page. Objects 3n+3 to 3n+5 are page n, its
     * content and its image.
     */
    private void writePdf(OutputStream stream) throws IOException {
        // Built in memory, since each object's byte offset must be recorded for the xref table
        // written last.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Two files give Kids of 3 0 R 6 0 R.
        for (int i = 0; i < files.size(); i++) {
            kids.append(3 * i + 3).append(" 0 R ");
        }
        out.write("%PDF-1.4\n".getBytes());
        // Each offset is taken just before its object is written, in object-number order, so entry
        // k of the list belongs to object k+1.
        offsets.add(out.size());
        out.write("1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n".getBytes());
        offsets.add(out.size());
        out.write(("2 0 obj <</Type/Pages/Kids[" + kids + "]/Count " + files.size() + ">> endobj\n").getBytes());
        for (int i = 0; i < files.size(); i++) {
            // Opened with the password PdfFileUtil gives for the file name; the decoder is
            // destroyed right after rendering and the bitmap recycled after compressing.
            PdfiumDecoder decoder = new PdfiumDecoder(files.get(i), context);
            int width = decoder.getContentWidth();
            int height = decoder.getContentHeight();
            Bitmap bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
            decoder.decodePage(bitmap, new RectF(0, 0, width, height), 2);
            decoder.onDestroy();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            bitmap.recycle();
            // The cm matrix stretches the unit-square image to the full page size in points before
            // drawing it.
            String content = "q " + width + " 0 0 " + height + " 0 0 cm /I Do Q";
            int page = 3 * i + 3;
            offsets.add(out.size());
            out.write((page + " 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 " + width + " " + height + "]/Resources<</XObject<</I "
                    + (page + 2) + " 0 R>>>>/Contents " + (page + 1) + " 0 R>> endobj\n").getBytes());
            offsets.add(out.size());
            // Length counts characters, equal to bytes since the stream holds only ASCII.
            out.write(((page + 1) + " 0 obj <</Length " + content.length() + ">> stream\n" + content + "\nendstream endobj\n").getBytes());
            offsets.add(out.size());
            out.write(((page + 2) + " 0 obj <</Type/XObject/Subtype/Image/Width " + width * 2 + "/Height " + height * 2
                    + "/ColorSpace/DeviceRGB/BitsPerComponent 8/Filter/DCTDecode/Length " + jpeg.size() + ">> stream\n").getBytes());
            jpeg.writeTo(out);
            out.write("\nendstream endobj\n".getBytes());
        }
        // Object 0 is the required free entry, so the table has one more entry than objects: two
        // files, eight objects, size 9. Locale.ROOT keeps the 10-digit offsets in ASCII digits.
        StringBuilder xref = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        // startxref is the buffer size before the table is appended, which is where the table
        // begins.
        xref.append("trailer <</Size ").append(offsets.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(out.size()).append("\n%%EOF\n");
        out.write(xref.toString().getBytes());
        out.writeTo(stream);
    }

    /**
     * Writes nothing and always reports false.
     */
    @Override
    public boolean save(File file) {
        return false;
    }
}
