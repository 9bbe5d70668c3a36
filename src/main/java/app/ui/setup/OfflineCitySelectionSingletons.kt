package app.ui.setup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.currentStrings
import app.compose.base.getString

/**
 * Composable lambdas shared by the offline city selection screen.
 */
internal object OfflineCitySelectionSingletons {

  /**
   * Single shared lambda instance; the title is looked up each time it composes.
   */
  val content: @Composable () -> Unit = {
    Text(text = getString(currentStrings().citySelectionTitle))
  }
}
