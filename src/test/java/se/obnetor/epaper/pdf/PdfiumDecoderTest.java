/*
 * Tests the PDF page decoders on pages encrypted with PdfFileUtil's name-derived password and
 * built in memory with PDFBox. The page is red on its left half and blue on its right. The direct
 * tests decode with PdfiumDecoderFactory and read pixels back. The Glide tests run under TestApp,
 * whose Hilt component hands Glide's module a decoder factory. The last test queues two jobs on
 * the shared PageDecodeWorker to show that a failed decode does not stall the queue.
 */
package se.obnetor.epaper.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import se.obnetor.epaper.HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.pdf.glide.PageDecodeDescription;

@RunWith(RobolectricTestRunner.class)
public class PdfiumDecoderTest {

    /**
     * The file name that protectedPage's password is derived from; a file saved under another name
     * keeps these bytes but not this password.
     */
    static final String PAGE_FILE = "20261217_paper_page_0001.pdf";

    /** The application component, as far as Glide's reader module needs it: the decoder factory. */
    interface Component extends GeneratedComponent, HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint {
    }

    public static class TestApp extends Application implements GeneratedComponentManager<Object> {
        @Override
        public Object generatedComponent() {
            // The cast compiles only if Component's two interfaces together declare a single
            // abstract method; the constructor reference implements it, building a new
            // PdfiumDecoderFactory on each call.
            return (Component) PdfiumDecoderFactory::new;
        }
    }

    /**
     * Gives each test a fresh folder for its page files and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A 200 x 100 pt page, red on its left half and blue on its right, encrypted with the password
     * that PdfFileUtil derives from the page's file name, as the issue files are.
     */
    static byte[] protectedPage(String fileName) throws IOException {
        // try-with-resources closes the document after it is saved, and closes the content stream
        // before protect and save run.
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 100));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setNonStrokingColor(1f, 0f, 0f);
                // PDF coordinates run from the bottom-left, but each rectangle spans the full 100
                // pt height, so only x decides the colour: 0..100 red, 100..200 blue.
                content.addRect(0, 0, 100, 100);
                content.fill();
                content.setNonStrokingColor(0f, 0f, 1f);
                content.addRect(100, 0, 100, 100);
                content.fill();
            }
            // The user password is derived from the name the file will be saved under. The decoder
            // must derive the same password from the file's name to open it.
            String password = PdfFileUtil.getPasswordForPdf(fileName);
            // "owner" is the owner password; opening the page for rendering needs the derived user
            // password.
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Saving after protect writes the encrypted bytes, which the tests then write to disk.
            document.save(out);
            return out.toByteArray();
        }
    }

    @Test
    public void decodesARegionOfAProtectedPageIntoPixels() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(folder.getRoot(), PAGE_FILE);
        Files.write(file.toPath(), protectedPage(PAGE_FILE));

        // The decoder reads its content size when it is created, so the checks below need no
        // decode first.
        PdfDecoder decoder = new PdfiumDecoderFactory().create(file, context);
        // The content size is in PDF points and matches the 200 x 100 page built above.
        assertEquals(200, decoder.getContentWidth());
        assertEquals(100, decoder.getContentHeight());

        // The region from x = 50 pt at zoom 2: bitmap x 0..99 shows page x 50..99 (red), bitmap x
        // 100..199 shows page x 100..149 (blue).
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The region is 100 x 50 pt, so at zoom 2 it fills the 200 x 100 bitmap exactly.
        decoder.decodePage(bitmap, new RectF(50, 0, 150, 50), 2f);
        // Releases the decoder once decoding is done; the pixels are already in the bitmap.
        decoder.onDestroy();

        // Bitmap x 20 maps to page x 50 + 20 / 2 = 60, which is red; x 180 maps to 50 + 180 / 2 =
        // 140, which is blue.
        assertEquals(Color.RED, bitmap.getPixel(20, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(180, 50));
    }

    @Test
    public void aPageUnderAnotherNameCannotBeOpened() throws IOException {
        // The bytes are encrypted with PAGE_FILE's password but saved under the page 2 name, whose
        // derived password does not open them.
        File file = new File(folder.getRoot(), "20261217_paper_page_0002.pdf");
        Files.write(file.toPath(), protectedPage(PAGE_FILE));

        PdfDecoder decoder = new PdfiumDecoderFactory().create(file, RuntimeEnvironment.getApplication());

        // A page that fails to open gives a content width of 0 instead of an exception from
        // create.
        assertEquals(0, decoder.getContentWidth());
    }

    @Test
    @Config(application = TestApp.class)
    public void glideDecodesAPageThroughTheReadersModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(folder.getRoot(), PAGE_FILE);
        Files.write(file.toPath(), protectedPage(PAGE_FILE));
        Page page = Page.fromJson(new JSONObject("{\"id\":\"1\",\"section\":\"News\",\"pagina\":\"1\","
                + "\"fileBasePath\":\"p\",\"pageWidth\":200,\"pageHeight\":100}"), "http://127.0.0.1/", "");

        // Loads through Glide's registered reader module. submit(200, 100) asks for a bitmap at
        // the page's own point size, which is zoom 1.
        FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(new PageDecodeDescription(page, file)).submit(200, 100);
        // Glide delivers results through the main looper, which Robolectric runs only when idled,
        // so the test pumps it until the target is done or 60 s pass.
        long end = System.currentTimeMillis() + 60000;
        while (!target.isDone() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // get returns the bitmap, or throws if the load failed, which fails the test.
        Bitmap bitmap = target.get();

        // At zoom 1, x 50 lies in the red half and x 150 in the blue half.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(150, 50));
    }

    @Test
    @Config(application = TestApp.class)
    public void aPageThatFailsToDecodeEndsItsJobAndTheNextPageIsDecoded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(folder.getRoot(), PAGE_FILE);
        Files.write(file.toPath(), protectedPage(PAGE_FILE));
        File other = new File(folder.getRoot(), "20261217_paper_page_0002.pdf");
        Files.write(other.toPath(), protectedPage(PAGE_FILE));

        // The page under another name does not open, so decoding it fails.
        RectF page = new RectF(0, 0, 200, 100);
        // Both jobs ask for the whole page at zoom 1 into 200 x 100. The failing job's decoder is
        // built on the file that cannot be opened.
        PageDecodeJob failing = new PageDecodeJob(context, null, new PdfiumDecoderFactory().create(other, context), page, 1f, 200, 100);
        PageDecodeJob next = new PageDecodeJob(context, null, new PdfiumDecoderFactory().create(file, context), page, 1f, 200, 100);
        // Both jobs go to the one shared worker, in this order, so the next job runs only after
        // the failing one has ended.
        PageDecodeWorker.getInstance().addJob(failing);
        PageDecodeWorker.getInstance().addJob(next);
        // The waits run on their own thread so that join can time out. If the failing job never
        // ended, await would block there and the thread would still be alive.
        Thread waiting = new Thread(() -> {
            try {
                failing.await();
                next.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        waiting.start();
        waiting.join(30000);

        // A finished thread means both await calls returned within 30 s.
        assertFalse(waiting.isAlive());
        // The failed job ends with no decoded page rather than a partial one.
        assertNull(failing.getDecodedPage());
        assertEquals(Color.RED, next.getDecodedPage().getPixel(50, 50));
    }
}
