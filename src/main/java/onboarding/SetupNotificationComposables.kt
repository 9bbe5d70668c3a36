/*
 * Each property is a composable lambda that shows one localized string in a Text, looked up
 * through LocalizedStrings.strings() and resolved with getString every time it composes. BoxScope
 * and RowScope receivers let some of them be passed as box or row content.
 */
package onboarding

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope

object SetupNotificationComposables {
  val notificationTitle: @Composable () -> Unit = {
    Text(getString(LocalizedStrings.strings().notificationTitleText()))
  }
  /**
   * This reuses notificationTitle, so the body and the title show the same text.
   */
  val notificationBody: @Composable (BoxScope.() -> Unit) = { notificationTitle() }
  val notificationSecond: @Composable () -> Unit = {
    Text(getString(LocalizedStrings.strings().notificationSecondText()))
  }
  val notificationThird: @Composable () -> Unit = {
    Text(getString(LocalizedStrings.strings().notificationThirdText()))
  }
  val notificationFourth: @Composable () -> Unit = {
    Text(getString(LocalizedStrings.strings().notificationFourthText()))
  }
  /**
   * setupButtonText is also used by the place screen's two gradient buttons, so changing it
   * changes all three labels.
   */
  val notificationGradientButton: @Composable (RowScope.() -> Unit) = {
    Text(getString(LocalizedStrings.strings().setupButtonText()))
  }
}
