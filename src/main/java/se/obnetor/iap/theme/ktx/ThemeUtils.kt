package se.obnetor.iap.theme.ktx

import android.view.Window
import androidx.core.graphics.ColorUtils
import se.obnetor.iap.theme.Theme
import se.obnetor.iap.theme.color.ThemeColor

object ThemeUtils {
    /** Colours the window's status bar like the theme's toolbar. */
    @JvmStatic
    fun apply(theme: Theme, window: Window) {
        window.statusBarColor = theme.getColor("toolbar", ThemeColor.GRAY).get()
    }

    /** Whether light text reads better than dark text on this colour. */
    @JvmStatic
    fun isDarkColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5
}
