package se.obnetor.epaper.util;

import se.obnetor.iap.theme.ktx.ThemeUtils;

public class ColorUtil {
    private ColorUtil() {

    }

    /**
     *
     * @param color color int
     * @return returns true if dark otherwise false
     *
     * @deprecated Use {@link se.obnetor.iap.theme.ktx.ThemeUtils} library instead.
     */
    @Deprecated
    public static boolean isDark(int color) {
        // Delegates to ThemeUtils so both give the same answer.
        return ThemeUtils.isDarkColor(color);
    }
}
