/*
 * Loads icon images from the asset folder, preferring a module-specific copy, and decodes them
 * with a density chosen for phone or tablet so they are scaled to the screen. It also builds
 * state-list drawables from colors or from an enabled drawable plus a faded copy, a centered
 * loading placeholder sized to a page, and rasterizes drawables into bitmaps.
 */
package se.obnetor.epaper.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.io.IOException;
import java.io.InputStream;

import se.obnetor.epaper.model.Page;

import timber.log.Timber;

public class DrawableUtil {

    /**
     * Receives the result of getDrawableAsync on its worker thread; the drawable is null when
     * loading failed.
     */
    public interface DrawableDoneLoadingListener {
        void onFinished(Drawable drawable);
    }

    /**
     * Starts a new thread per call and invokes the callback on that thread, not the UI thread, so
     * the callback must switch threads before touching views.
     */
    public static void getDrawableAsync(final Resources resources, final Icon icon, final String moduleIdentifier, final DrawableDoneLoadingListener callback) {
        new Thread(() -> {
            Drawable drawable = DrawableUtil.getDrawable(resources, icon, moduleIdentifier);
            callback.onFinished(drawable);
        }).start();

    }

    /**
     * Opens the asset through openStream and decodes it, closing the stream in every case; returns
     * null if opening fails.
     */
    public static Drawable getDrawable(Resources resources, Icon icon, String moduleIdentifier) {
        Drawable drawable = null;
        InputStream inputStream = null;
        try {
            inputStream = openStream(resources, icon, moduleIdentifier);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inDensity tells the decoder the density the asset was made for, and it is scaled to
            // the screen density: a 96 px icon marked 480 dpi decodes to 64 px on a 320 dpi
            // screen.
            options.inDensity = getDensity(resources);
            drawable = Drawable.createFromResourceStream(resources, new TypedValue(), inputStream, null, options);
        } catch (IOException e) {
            Timber.d("failed to get icon %s", icon);
        } finally {
            IOUtils.safeClose(inputStream);
        }

        return drawable;
    }

    /**
     * Same as getDrawable but always decodes as XXHIGH density, so tablets get the phone scale
     * too.
     */
    public static Drawable getDrawableIgnoreTablet(Resources resources, Icon icon, String moduleIdentifier) {
        Drawable drawable = null;
        try {
            InputStream inputStream = openStream(resources, icon, moduleIdentifier);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
            drawable = Drawable.createFromResourceStream(resources, new TypedValue(), inputStream, null, options);
            IOUtils.safeClose(inputStream);
        } catch (IOException e) {
            Timber.d(e, "failed to get icon %s", icon);
        }

        return drawable;
    }

    /**
     * With moduleIdentifier "news", SHARE first tries "news/resources/icons/share_icon.png" and
     * falls back to "resources/icons/share_icon.png" if that fails; a null or empty identifier
     * goes straight to the shared path. An IOException from the fallback reaches the caller.
     */
    private static InputStream openStream(Resources resources, Icon icon, String moduleIdentifier) throws IOException {
        InputStream inputStream;
        if (!TextUtils.isEmpty(moduleIdentifier)) {
            try {
                inputStream = resources.getAssets().open(moduleIdentifier + "/" + icon.mPath);
            } catch (IOException e) {
                // Icon doesn't exist, use default instead
                inputStream = resources.getAssets().open(icon.mPath);
            }
        } else {
            inputStream = resources.getAssets().open(icon.mPath);
        }

        return inputStream;
    }

    /**
     * Tablets get XHIGH (320 dpi), everything else XXHIGH (480 dpi); a lower declared density
     * makes the decoder scale the icon up more.
     */
    private static int getDensity(Resources resources) {
        if (resources.getBoolean(R.bool.isTablet)) {
            return DisplayMetrics.DENSITY_XHIGH;
        } else {
            return DisplayMetrics.DENSITY_XXHIGH;
        }
    }

    /**
     * Asset file names of the toolbar and overview icons; the constructor prefixes each with
     * resources/icons/, and the three overview handles share one image.
     */
    public enum Icon {
        GO_TO_READER("go_to_reader_icon.png"),
        NAVIGATE_UP("navigate_up_icon.png"),
        SHOW_OVERVIEW("show_overview_icon.png"),
        SHOW_PAGE("show_page_icon.png"),
        SHOW_SPREAD("show_spread_icon.png"),
        SHARE("share_icon.png"),
        PRINT("print_icon.png"),
        PREVIOUS_PAGE("previous_page_icon.png"),
        NEXT_PAGE("next_page_icon.png"),
        CLOSE_OVERVIEW_HANDLE("close_overview_handle.png"),
        PAGE_OVERVIEW_HANDLE("issue_overview_handle.png"),
        PART_OVERVIEW_HANDLE("issue_overview_handle.png"),
        ISSUE_OVERVIEW_HANDLE("issue_overview_handle.png"),
        CLOSE_FULLSCREEN("close_fullscreen_icon.png"),
        FIT_PAGE_TO_SCREEN("fit_page_to_screen_icon.png"),
        FIT_PAGE_TO_WIDTH("fit_page_to_width_icon.png"),
        GO_TO_ARCHIVE("go_to_archive_icon.png"),
        GO_TO_PARTS("go_to_parts_icon.png"),
        OPEN_FULLSCREEN("open_fullscreen_icon.png"),
        LOGOUT("logout_icon.png");

        private final String mPath;

        Icon(String fileName) {
            mPath = "resources/icons/" + fileName;
        }
    }


    /**
     * StateListDrawable picks the first state set that matches, so pressed must come before the
     * wild card, which matches every state and acts as the fallback.
     */
    public static Drawable createDrawable(final int normal, final int pressed) {
        final StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        sld.addState(StateSet.WILD_CARD, new ColorDrawable(normal));
        return sld;
    }

    public static Drawable createDrawable(final int normal, final int pressed, final int selected) {
        final StateListDrawable sld = new StateListDrawable();
        // Selected is listed first, so a view both selected and pressed shows the selected color.
        sld.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selected));
        sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        sld.addState(StateSet.WILD_CARD, new ColorDrawable(normal));
        return sld;
    }

    public static void loadDrawableInto(ImageView imageView, Resources resources, Icon icon, String moduleIdentifier) {
    }


    /**
     * Enabled views show the given drawable; any other state falls through to a half-transparent
     * bitmap copy made by createDisabledVariantOf, which also changes the given drawable's bounds.
     */
    public static Drawable createEnabledDisabledDrawable(Drawable enabledDrawable, final Resources resources) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        sld.addState(StateSet.WILD_CARD, createDisabledVariantOf(enabledDrawable, resources));
        return sld;
    }

    /**
     * Sets bounds on the passed drawable and renders it with alpha 128 (about half of 255) into a
     * new bitmap; its own alpha is restored afterwards. Intrinsic width and height must be
     * positive, because createBitmap rejects 0 or -1, for example from a ColorDrawable.
     */
    private static Drawable createDisabledVariantOf(final Drawable enabled, final Resources resources) {
        final Bitmap bitmap = Bitmap.createBitmap
                (enabled.getIntrinsicWidth(), enabled.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        enabled.setBounds(0, 0, enabled.getIntrinsicWidth(), enabled.getIntrinsicHeight());
        final int alpha = enabled.getAlpha();
        enabled.setAlpha(128);
        enabled.draw(canvas);
        enabled.setAlpha(alpha);
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Builds a white layer covering the page's width and height, truncated to int, with the
     * loading icon centered on it.
     */
    public static Drawable createPlaceholder(Context context, Page page) {
        Drawable loadingIcon = context.getResources().getDrawable(R.drawable.loading_icon);
        // setGravity exists only on BitmapDrawable, so any other drawable is first drawn into a
        // bitmap at its intrinsic size, which must be positive.
        if (!(loadingIcon instanceof BitmapDrawable)) {
            Bitmap bitmap = Bitmap.createBitmap(
                    loadingIcon.getIntrinsicWidth(),
                    loadingIcon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            loadingIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            loadingIcon.draw(canvas);
            loadingIcon = new BitmapDrawable(context.getResources(), bitmap);
        }

        ((BitmapDrawable) loadingIcon).setGravity(Gravity.CENTER);

        Drawable whiteDrawable = new ColorDrawable(Color.WHITE);
        Drawable placeholder = new LayerDrawable(new Drawable[]{whiteDrawable, loadingIcon});
        placeholder.setBounds(0, 0, (int)page.getPageWidth(), (int)page.getPageHeight());
        return placeholder;
    }

    /**
     * A BitmapDrawable yields its own bitmap rather than a copy; anything else is rendered at its
     * current bounds size, which must be non-empty.
     */
    public static Bitmap getBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Moves the bounds to the origin while keeping their size: bounds (10,10,110,60) give
            // a 100×50 bitmap and leave the drawable at (0,0,100,50).
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
