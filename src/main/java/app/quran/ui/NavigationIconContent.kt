/*
 * Shows a back button for a top bar; clicking it calls quranView.dismiss.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import alredor.shared.app.quran.QuranView2

class NavigationIconContent(private val quranView: QuranView2) {
  @Composable
  fun content() {
    NavBackButton(onClick = quranView::dismiss)
  }
}
