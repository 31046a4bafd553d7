package se.obnetor.epaper.main;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import se.obnetor.epaper.ReaderFixture;
import se.obnetor.epaper.intentpicker.PrintActivity;

/** Print from the reader (J13): PrintActivity prints a downloaded page file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the fixture reads the decoded page's colour
public class ShareAndPrintTest {

    private ReaderFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new ReaderFixture();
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
