/*
 * View helpers: dp/px conversion with the system display density, a process-wide cache of
 * typefaces loaded from assets, and toolbar styling applied by walking every descendant view.
 */
package se.obnetor.epaper.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UIUtil {

    private static final Map<String, Typeface> FONTS = new HashMap<>();
    /**
     * Fonts that failed to load once, so createFromAsset is not retried for them.
     */
    private static final Set<String> MISSING_FONTS = new HashSet<>();

    /**
     * Both conversions truncate: at density 2.75, 100 px gives 36 dp and 10 dp gives 27 px.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Typeface getAssetTypeFace(Context context, String font) {
        if(!FONTS.containsKey(font) && !MISSING_FONTS.contains(font)) {
            try {
                FONTS.put(font, Typeface.createFromAsset(context.getAssets(), font));
            } catch (Exception e) {
                MISSING_FONTS.add(font);
            }
        }

        // Returns null for a font that could not be loaded.
        return FONTS.get(font);
    }

    public static void setToolbarTypeface(Toolbar toolbar, Typeface typeface) {
        forAllChildren(toolbar, view -> {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        });
    }

    public static void setToolbarTextColor(Toolbar toolbar, int color) {
        // White text on dark toolbar colors, black otherwise.
        final int actionBarTextColor = ColorUtil.isDark(color) ? Color.WHITE : Color.BLACK;
        forAllChildren(toolbar, view -> {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(actionBarTextColor);
            }
        });
    }

    /**
     * Depth-first, pre-order: each child gets the operation before its own children; the root
     * group itself is never passed to it.
     */
    public static void forAllChildren(ViewGroup viewGroup, ViewOperation viewOperation) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            viewOperation.operate(child);
            if (child instanceof ViewGroup) {
                UIUtil.forAllChildren((ViewGroup) child, viewOperation);
            }
        }
    }
}
