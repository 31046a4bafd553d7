package se.obnetor.epaper.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;

/**
 * Renders the page of an opened PDF. Sizes are in the document's content units.
 */
public interface PdfDecoder {

    /**
     * Draws the region rect of the page, zoomed by scale, into bitmap and returns it.
     */
    Bitmap decodePage(Bitmap bitmap, RectF rect, float scale);

    int getContentWidth();

    int getContentHeight();

    void onDestroy();

    void print();

    boolean save(File file);
}
