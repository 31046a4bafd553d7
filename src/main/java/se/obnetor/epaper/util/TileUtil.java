/*
 * Computes the scale that fits a page inside a target rectangle while keeping its aspect ratio.
 */
package se.obnetor.epaper.util;

import android.graphics.RectF;

public class TileUtil {

    public static double scaleToFit(RectF target, int pageWidth, int pageHeight) {
        // Targets wider than the page are limited by height: target 1000×500 and page 800×1000
        // give 0.5, so scaleToFitWithin returns 400×500; both page sides zero give 1.
        if (pageWidth / (double) pageHeight < (double) target.width() / target.height()) {
            if (pageHeight != 0) {
                return target.height() / (double) pageHeight;
            }
        } else {
            if (pageWidth != 0) {
                return target.width() / (double) pageWidth;
            }
        }
        return 1;
    }

    public static RectF scaleToFitWithin(RectF source, int pageWidth, int pageHeight) {

        RectF scaledRect;
        double scaleFactor = scaleToFit(source, pageWidth, pageHeight);

        scaledRect = new RectF(0,0, (float) (pageWidth * scaleFactor), (float) (pageHeight * scaleFactor));

        return  scaledRect;
    }



    public static double scaleToFit(int height, int contentHeight) {
        return height / (double) contentHeight;
    }

}
