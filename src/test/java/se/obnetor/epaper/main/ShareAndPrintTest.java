/*
 * Tests the reader's print and share actions under Robolectric. A shadow of PrintManager stands in
 * for the print spooler: it drives the document adapter's layout and write into a temporary PDF,
 * whose pages PDFBox renders and reduces to their centre colours. The share test opens the content
 * provider's URI on a background thread while the main looper runs. It polls the served file until
 * a whole JPEG is there, then checks that the intent picker lists a target and passes the stream
 * on.
 */
package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.intentpicker.IntentPickerActivity;
import se.obnetor.epaper.intentpicker.PrintActivity;
import se.obnetor.epaper.intentpicker.ShareContentProvider;

/** Share and print from the reader (J13). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the fixture reads the decoded page's colour
public class ShareAndPrintTest {

    @Rule
    public final ReaderFixture fixture = new ReaderFixture();

    /** Robolectric has no print service: this takes the job as the spooler would, laid out and written into a file. */
    @Implements(PrintManager.class)
    public static class Spooler {
        /**
         * Volatile, so a write from any thread is seen by the polling test thread. printedPages
         * resets it to null after each read, so the next print is noticed afresh.
         */
        static volatile File printed;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws IOException {
            // A bare A4 layout with no previous attributes. The callbacks are empty, so a failed
            // layout or write is not reported here; it shows up only as wrong or missing pages.
            adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
                    new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {}, null);
            File file = File.createTempFile("printed", ".pdf", RuntimeEnvironment.getApplication().getCacheDir());
            // Asks for every page, written into the temporary file opened for reading and writing.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE),
                    new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {});
            printed = file;
            // Returns null because the tests read only the written file, never the job.
            return null;
        }
    }

    /** The pages of the job printed, as their centre colours, each channel rounded to 0 or 255 (JPEG is near). */
    private static List<Integer> printedPages() throws IOException {
        ReaderFixture.await(() -> Spooler.printed != null);
        List<Integer> colours = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(Spooler.printed)) {
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // A new renderer for each page, at renderImage's default scale.
                BufferedImage page = new PDFRenderer(document).renderImage(i);
                int rgb = page.getRGB(page.getWidth() / 2, page.getHeight() / 2);
                // Each channel's top bit is scaled to 0 or 0xFF. Red 0xE0 gives 0x800000 / 0x80 =
                // 0x10000, and times 0xFF gives 0xFF0000. Red 0x40 gives 0. Alpha is forced
                // opaque.
                colours.add(0xFF000000 | (rgb & 0x800000) / 0x80 * 0xFF | (rgb & 0x8000) / 0x80 * 0xFF | (rgb & 0x80) / 0x80 * 0xFF);
            }
        }
        // Cleared so the next call waits for a new print instead of reading this one again.
        Spooler.printed = null;
        return colours;
    }

    @Test
    @Config(shadows = Spooler.class)
    public void printHandsThePrintManagerThePagesOnScreenAndPrintActivityItsFile() throws Exception {
        // The bar's Print on the spread of pages 2 and 3: one printed page each, drawn from its protected PDF.
        PdfActivity activity = fixture.open("A", "1");
        ReaderFixture.tapAction(activity, 6);
        activity.findViewById(R.id.next_page_button).performClick();
        ReaderFixture.await(() -> ((TextView) activity.findViewById(R.id.bottom_bar_page_info_text)).getText().toString().startsWith("Page 2-3"));
        // Action 12 is the bar's Print. Both pages of the spread are expected, in order, green
        // then blue.
        ReaderFixture.tapAction(activity, 12);
        assertEquals(List.of(ReaderFixture.COLORS[1], ReaderFixture.COLORS[2]), printedPages());

        // PrintActivity prints the file it is given: page 1.
        File page;
        // Walks the external files directory to find page 1's downloaded PDF wherever it was
        // stored. The stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(activity.getExternalFilesDir(null).toPath())) {
            page = files.filter(path -> path.endsWith("20261217_paper_page_0001.pdf")).findFirst().get().toFile();
        }
        // setup runs PrintActivity, which calls the shadowed print.
        Robolectric.buildActivity(PrintActivity.class, PrintActivity.createPrintIntent(activity, page)).setup();
        assertEquals(List.of(ReaderFixture.COLORS[0]), printedPages());
    }

    @Test
    public void shareServesTheCurrentPageAsAJpegAndThePickerListsTheTargets() throws Exception {
        Robolectric.setupContentProvider(ShareContentProvider.class); // Android creates it as the app starts
        PdfActivity activity = fixture.open("A", "1");
        ReaderFixture.tapAction(activity, 11);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker carries the share intent under intent_key, and its stream extra is the URI
        // that the provider serves.
        Intent send = picker.getParcelableExtra("intent_key");
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The query string is cut off before comparing, so only the provider's authority and path
        // are checked.
        assertEquals("content://no.zalbetor.pdfshare/get", uri.toString().substring(0, uri.toString().indexOf('?')));

        // The provider waits on the page's download and decode, which post to the main looper.
        ParcelFileDescriptor[] served = new ParcelFileDescriptor[1];
        // openFileDescriptor waits on the page's download and decode, which post to the main
        // looper. It therefore runs on its own thread while await drives that looper.
        new Thread(() -> {
            try {
                served[0] = activity.getContentResolver().openFileDescriptor(uri, "r");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        ReaderFixture.await(() -> served[0] != null);
        // Robolectric's pipe is a file that the writer fills: read it again until the JPEG is whole.
        Bitmap[] image = new Bitmap[1];
        // Each read uses an absolute position, so every poll starts from the start of the file.
        FileChannel in = new FileInputStream(served[0].getFileDescriptor()).getChannel();
        ReaderFixture.await(() -> {
            try {
                // The buffer is sized to the file's current length, which may still grow between
                // polls.
                ByteBuffer bytes = ByteBuffer.allocate((int) in.size());
                in.read(bytes, 0);
                int end = bytes.capacity();
                // A whole JPEG ends with its end-of-image marker, FF D9.
                if (end > 2 && bytes.get(end - 2) == (byte) 0xFF && bytes.get(end - 1) == (byte) 0xD9) {
                    image[0] = BitmapFactory.decodeByteArray(bytes.array(), 0, end);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return image[0] != null;
        });
        int centre = image[0].getPixel(image[0].getWidth() / 2, image[0].getHeight() / 2);
        // Page 1 is expected red: high red, low green and blue, with room for JPEG error.
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 0xC0 && Color.green(centre) < 0x40 && Color.blue(centre) < 0x40);

        // One fake resolver entry for the send intent, so the picker has exactly one target.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.mail";
        target.activityInfo.name = "org.example.mail.Compose";
        target.nonLocalizedLabel = "Mail";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target);
        IntentPickerActivity list = Robolectric.buildActivity(IntentPickerActivity.class, picker).setup().get();
        RecyclerView targets = list.findViewById(R.id.intent_list_view);
        assertEquals(1, targets.getAdapter().getItemCount());
        // Clicking the only entry must start that target with the same stream URI.
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chosen = shadowOf(list).getNextStartedActivity();
        assertEquals("org.example.mail.Compose", chosen.getComponent().getClassName());
        assertEquals(uri, chosen.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
