/*
 * Glide bitmap transformation that builds a two-page spread twice as wide as the source bitmap.
 * Direction picks where the source lands: LEFT puts it in the left half, RIGHT in the right half,
 * and NONE pairs a left page given earlier through setLeftPage with the source on the right. The
 * disk cache key is built from the id string alone.
 */
package se.obnetor.epaper.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import se.obnetor.epaper.configuration.Config;

import timber.log.Timber;

public class SpreadTransformation extends BitmapTransformation {
    private static final String TAG = "SpreadTransformation";
    private static final Paint PAINT = new Paint();
    private String mId;
    private int backgroundColor;
    private Bitmap mLeftPage;

    /**
     * Each side is drawn only once per transform call. Both flags are reset at the start of each
     * call, so every result gets its pages.
     */
    private boolean hasLeftSourceBeenDrawn = false;
    private boolean hasRightSourceBeenDrawn = false;
    private DIRECTION mDirection;


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(mId.getBytes());
    }

    public enum DIRECTION {NONE, LEFT, RIGHT}

    
    public SpreadTransformation(Context context, String id, DIRECTION direction) {
        this(context, Glide.get(context).getBitmapPool(), id, direction);
    }

    public SpreadTransformation(Context context, BitmapPool bitmapPool, String id, DIRECTION direction) {
        mId = id;
        if(Config.getConfiguration(context) != null){
            backgroundColor = Config.getConfiguration(context).getPaper().getBackgroundColor();
        }else{
            backgroundColor = 0;
        }

        mDirection = direction;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return internalTransform(pool, toTransform, outWidth, outHeight);
    }


    /**
     * The output size comes from the source, not from outWidth and outHeight: a 600×800 source
     * gives a 1200×800 result, and the right page is drawn at x = 600.
     */
    private Bitmap internalTransform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int dstWidth = width * 2;
        final int dstHeight = height;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Tries to reuse a pooled bitmap of that size before allocating a new one.
        Bitmap result = pool.get(dstWidth, dstHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        } else {
            Timber.d("Reused bitmap");
        }


        Canvas canvas = new Canvas(result);
        // PAINT is static and shared by all instances, so its alpha is reset to full opacity on
        // every call.
        PAINT.setAlpha(255);
        hasLeftSourceBeenDrawn = false;
        hasRightSourceBeenDrawn = false;

        // mDirection must not be null, since equals is called on it.
        if(mDirection.equals(DIRECTION.LEFT)){
            drawLeftPage(canvas, source);
        }else if(mDirection.equals(DIRECTION.RIGHT)){
            drawRightPage(canvas, source, dstWidth);
        }else if(mDirection.equals(DIRECTION.NONE)){
            // NONE draws the page stored by setLeftPage at the origin, so one must be set before
            // this transform runs.
            drawLeftPage(canvas, mLeftPage);
            drawRightPage(canvas, source, dstWidth);
        }

        return result;
    }


    private void drawRightPage(Canvas canvas, Bitmap src, int right){
        if (!hasRightSourceBeenDrawn) {
            Timber.d("Just drew the right source");
            canvas.drawBitmap(src, getRightPageOffset(src), 0.f,PAINT);
            hasRightSourceBeenDrawn = true;
        }
    }

    private void drawLeftPage(Canvas canvas, Bitmap src){
        if (!hasLeftSourceBeenDrawn) {
            Timber.d("Just drew the left source");
            canvas.drawBitmap(src, 0.f, 0.f, PAINT);
            hasLeftSourceBeenDrawn = true;
        }
    }

    /**
     * The right page starts where a page of the source's width ends.
     */
    private int getRightPageOffset(Bitmap source){
        return source.getWidth();
    }

    /**
     * Drops the reference to the stored left page.
     */
    public void clear(){
        if(mLeftPage != null){
            mLeftPage = null;
        }
    }

    public void setLeftPage(Bitmap leftPage){
        this.mLeftPage = leftPage;
    }
}
