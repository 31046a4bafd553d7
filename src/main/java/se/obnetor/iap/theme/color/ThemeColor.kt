package se.obnetor.iap.theme.color

import android.graphics.Color

/**
 * The colours a theme falls back to where it sets none.
 */
enum class ThemeColor(private val color: Int) {
    WHITE(Color.WHITE),
    GRAY(Color.GRAY);

    fun get(): Int = color
}
