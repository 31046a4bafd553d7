package se.obnetor.epaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import se.obnetor.epaper.ReaderFixture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    private ReaderFixture fixture;
    private ActivityController<PdfActivity> controller;

    @Before
    public void setUp() throws Exception {
        fixture = new ReaderFixture();
    }

    @After
    public void tearDown() throws Exception {
        fixture.server.shutdown();
    }

    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void opensTheIssueAndShowsItsFirstPageDecodedFromThePdf() throws Exception {
        controller = Robolectric.buildActivity(PdfActivity.class, fixture.intent("A", "1")).setup();
        PdfActivity activity = controller.get();
        View pager = activity.findViewById(R.id.viewpager);
        ReaderFixture.await(() -> activity.getIssue() != null && centre(pager) == ReaderFixture.COLORS[0]);

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/reader.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("Page 1 of 5 | Section 1", ((TextView) activity.findViewById(R.id.top_bar_page_info_text)).getText().toString());
    }
}
