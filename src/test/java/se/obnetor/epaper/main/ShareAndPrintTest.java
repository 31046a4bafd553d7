package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.intentpicker.IntentPickerActivity;
import se.obnetor.epaper.intentpicker.PrintActivity;
import se.obnetor.epaper.intentpicker.ShareContentProvider;

/** Print from the reader (J13): PrintActivity prints a downloaded page file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndPrintTest {

    private ReaderFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new ReaderFixture();
        Robolectric.setupContentProvider(ShareContentProvider.class, "no.zalbetor.pdfshare");
    }

    @After
    public void tearDown() throws Exception {
        fixture.server.shutdown();
    }

    @Test
    public void printActivityPrintsADownloadedPageAndFinishes() throws Exception {
        PdfActivity activity = fixture.open("A", "1");
        File page;
        try (Stream<Path> files = Files.walk(activity.getExternalFilesDir(null).toPath())) {
            page = files.filter(path -> path.endsWith("20261217_paper_page_0001.pdf")).findFirst().get().toFile();
        }

        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, PrintActivity.createPrintIntent(activity, page)).setup().get();
        assertTrue(print.isFinishing());
    }
}
