/*
 * Button row label that shows the count after a leading plus sign, with the number formatted by
 * formatNumber.
 */
package app.quran.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TextButtonLabel(
    private val count: Int,
) {
    @Composable
    fun content(scope: RowScope) {
        Text("+${formatNumber(count)}")
    }
}
