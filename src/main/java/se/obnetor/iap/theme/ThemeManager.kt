package se.obnetor.iap.theme

import android.content.Context

/**
 * Hands out the theme of each module.
 */
class ThemeManager private constructor() {
    private val theme = Theme()

    /** The theme of the module with this identifier (every module shares the app's theme). */
    fun getModuleTheme(moduleIdentifier: String?): Theme = theme

    companion object {
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(context: Context): ThemeManager = instance
    }
}
