package se.obnetor.epaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zalvetix.mobile.epaperhybrid.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import se.obnetor.epaper.main.PdfActivity;
import se.obnetor.epaper.pdf.PdfFileUtil;
import se.obnetor.epaper.settings.Settings;
import se.obnetor.epaper.tile.TileZoomView;

/**
 * A local server for the reader, run for each test as a rule: the issue JSON (part A of three
 * pages, part B of two; page 1 holds an article area on its left half and an external link on its
 * right half), the issues list and every page's PDF, password-protected as the download code
 * expects (page n is filled with the colour COLORS[n - 1]; page 2 is half the size of the others);
 * other files are a small JPEG. Paths in {@link #failing} answer 500.
 */
public class ReaderFixture extends ExternalResource {

    public static final String ID = "issue-20261217";
    public static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF};

    public final MockWebServer server = new MockWebServer();
    public final Set<String> failing = new HashSet<>();
    private byte[] jpeg;

    @Override
    protected void before() throws IOException {
        Glide.tearDown(); // Glide is process-wide: an earlier test's instance posts to a looper of the past
        ReflectionHelpers.setStaticField(Settings.class, "sInstance", null); // so is a reader setting, such as spreads
        TileZoomView.highlightClickableRegion(null); // and the article an intent highlighted
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (failing.stream().anyMatch(path::endsWith)) {
                    return new MockResponse().setResponseCode(500);
                }
                try {
                    if (path.equals("/issues/" + ID + ".json")) {
                        return new MockResponse().setBody(issueJson());
                    } else if (path.equals("/issues.json")) {
                        return new MockResponse().setBody("{\"results\":[" + issueJson() + ","
                                + issueJson().replace(ID, "issue-20261216").replace("1001", "1000") + "]}");
                    } else if (path.endsWith(".pdf")) {
                        String name = path.substring(path.lastIndexOf('/') + 1);
                        int page = Integer.parseInt(name.substring(name.length() - 5, name.length() - 4));
                        return new MockResponse().setBody(new Buffer().write(protectedPage(name, COLORS[page - 1], page == 2 ? 0.5f : 1)));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new MockResponse().setBody(new Buffer().write(jpeg));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private String page(int n, String areas) {
        return "{\"id\":\"" + n + "\",\"section\":\"Section " + n + "\",\"pagina\":\"" + n + "\",\"fileBasePath\":\"20261217_paper_page_000"
                + n + "\",\"pageWidth\":100,\"pageHeight\":140,\"areas\":[" + areas + "]}";
    }

    private String issueJson() {
        String article = "{\"type\":\"article\",\"position\":{\"area\":0.5,\"left\":0,\"top\":0,\"width\":0.5,\"height\":1},"
                + "\"property\":{\"articleId\":\"art-1\"}}";
        String link = "{\"type\":\"externalLink\",\"position\":{\"area\":0.5,\"left\":0.5,\"top\":0,\"width\":0.5,\"height\":1},"
                + "\"property\":{\"url\":\"https://example.org/ad\"}}";
        return "{\"id\":\"1001\",\"issueid\":\"" + ID + "\",\"revision\":1,\"pubdate\":\"2026-12-17\",\"cloudfront\":\""
                + url("/") + "\",\"publicpath\":\"public/\",\"filebasepath\":\"files/\",\"productId\":\"paper\","
                + "\"productName\":\"Paper\",\"parts\":[{\"id\":\"A\",\"name\":\"A\",\"thumbnails\":{\"large\":\"a_l.jpg\","
                + "\"xlarge\":\"a_xl.jpg\"},\"pages\":[" + page(1, article + "," + link) + "," + page(2, "") + ","
                + page(3, "") + "]},{\"id\":\"B\",\"name\":\"B\",\"thumbnails\":{\"large\":\"b_l.jpg\",\"xlarge\":\"b_xl.jpg\"},"
                + "\"pages\":[" + page(4, "") + "," + page(5, "") + "]}]}";
    }

    /** The intent as JavaScriptHandler.openNativePagesView builds it from the web app's JSON. */
    public Intent intent(String partId, String pageNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class);
        intent.putExtra("intent_extra_json_data", "{\"issueId\":\"" + ID + "\",\"revision\":1,\"partId\":\"" + partId
                + "\",\"pageNumber\":\"" + pageNumber + "\",\"url\":\"" + url("/issues/" + ID + ".json")
                + "\",\"issuesUrl\":\"" + url("/issues.json") + "\",\"issueTitle\":\"Paper 17 December\"}");
        intent.putExtra("resourceRootLocation", "epaper");
        return intent;
    }

    /** A 100 x 140 pt page (times size) of one colour, encrypted with the password PdfFileUtil derives from its file name. */
    public static byte[] protectedPage(String fileName, int color, float size) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(100 * size, 140 * size));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setNonStrokingColor(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f, (color & 255) / 255f);
                content.addRect(0, 0, 100 * size, 140 * size);
                content.fill();
            }
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", PdfFileUtil.getPasswordForPdf(fileName),
                    new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** Starts the reader on the given page and waits until that page is decoded into the pager. */
    public PdfActivity open(String part, String page) {
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent(part, page)).setup().get();
        View pager = activity.findViewById(R.id.viewpager);
        await(() -> activity.getIssue() != null && centre(pager) == COLORS[Integer.parseInt(page) - 1]);
        return activity;
    }

    /** The view as it draws itself, at its size. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int centre(View view) {
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A bar action as a tap gives it, once the pages' loads settle: taps are throttled to one in 500 ms (real time). */
    public static void tapAction(PdfActivity activity, int id) {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        Toolbar bar = activity.findViewById(R.id.top_bar);
        assertTrue(bar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper until the condition holds (background downloads and decodes post to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
