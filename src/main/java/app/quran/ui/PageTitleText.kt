package app.quran.ui

import androidx.compose.runtime.Composable
import r0.e5_2

/**
 * Renders the already resolved text as given; no localisation happens here.
 */
internal class PageTitleText(private val text: String) {
    @Composable
    fun renderText() {
        e5_2.b(text)
    }
}
