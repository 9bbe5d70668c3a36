/*
 * Supplies zoom actions for a top app bar. Because content is an extension on RowScope, it can
 * only be called inside a row slot such as a bar's actions. It lays out a zoom-in button followed
 * by a zoom-out button.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.backpress.ActionButton
import alredor.shared.app.quran.QuranView2

class TopAppBarContent(private val quranView: QuranView2) {
  @Composable
  fun RowScope.content() {
    Row(
      modifier = Modifier,
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // The buttons only forward clicks to quranView.onZoomIn and onZoomOut, so the size of each
      // zoom step is set by quranView.
      ActionButton(
        icon = Icons.Filled.ZoomIn,
        onClick = quranView::onZoomIn
      )
      ActionButton(
        icon = Icons.Filled.ZoomOut,
        onClick = quranView::onZoomOut
      )
    }
  }
}
