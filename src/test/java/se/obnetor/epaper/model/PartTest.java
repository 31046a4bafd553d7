/*
 * Tests that Part.fromJson drops a page lacking a size. The second page is the first with its id
 * and pagina both changed to "2" and its pageWidth and pageHeight removed, so only page "1" should
 * stay in the part.
 */
package se.obnetor.epaper.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A part of an issue, read from the issue JSON. */
@RunWith(RobolectricTestRunner.class)
public class PartTest {

    @Test
    public void aPageWithoutASizeIsLeftOutOfItsPart() throws Exception {
        String page = "{\"id\":\"1\",\"section\":\"S\",\"pagina\":\"1\",\"fileBasePath\":\"p1\",\"pageWidth\":100,\"pageHeight\":140}";
        // The last four arguments are plain strings; this test checks only the page list they
        // produce.
        Part part = Part.fromJson(new JSONObject("{\"id\":\"A\",\"thumbnails\":{\"large\":\"l.jpg\",\"xlarge\":\"xl.jpg\"},\"pages\":["
                + page + "," + page.replace("\"1\"", "\"2\"").replace(",\"pageWidth\":100,\"pageHeight\":140", "") + "]}"), "b/", "p/", "d", "f/");

        assertEquals(1, part.getPages().size());
        assertEquals("1", part.getPages().get(0).getPagina());
    }
}
