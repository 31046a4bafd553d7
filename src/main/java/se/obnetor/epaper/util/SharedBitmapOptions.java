/*
 * Builds decode options that scale a new bitmap from a shared bitmap's density to the screen
 * density and match its pixel config; without one, both densities are the screen's, so nothing is
 * scaled.
 */
package se.obnetor.epaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class SharedBitmapOptions {
    private static final String TAG = "SharedBitmapOptions";

    public static BitmapFactory.Options sharedBitmapOptions(DisplayMetrics metrics, Bitmap sharedBitmap, boolean useOptionalBitmap){
        BitmapFactory.Options sharedOptions = new BitmapFactory.Options();
        sharedOptions.inScreenDensity = metrics.densityDpi;

        if(sharedBitmap != null){
            // A shared bitmap at 160 dpi on a 320 dpi screen makes decoded images come out twice
            // as large.
            sharedOptions.inDensity = sharedBitmap.getDensity();
        }else{
            sharedOptions.inDensity = metrics.densityDpi;
        }

        sharedOptions.inTargetDensity = metrics.densityDpi;
        sharedOptions.inScaled = true;

        if(sharedBitmap != null){
            sharedOptions.inPreferredConfig = sharedBitmap.getConfig();
        }

        return sharedOptions;
    }
}
