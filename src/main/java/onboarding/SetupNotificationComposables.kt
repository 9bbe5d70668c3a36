package onboarding

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings
import r0.e5_2
import r0.g2_2
import z.f_2
import z.t0_2

/**
 * Each slot is a val, so its lambda is built once with the object and the same instance is reused
 * by every caller.
 */
object SetupNotificationComposables {
  val notificationTitle: @Composable () -> Unit = {
    e5_2.b(getString(LocalizedStrings.strings().notificationTitleText()))
  }
  /**
   * Passes notificationTitle itself, so editing that title also changes this body. The f_2
   * receiver is not used.
   */
  val notificationBody: @Composable (f_2.() -> Unit) = { g2_2.a(notificationTitle) }
  val notificationSecond: @Composable () -> Unit = {
    e5_2.b(getString(LocalizedStrings.strings().notificationSecondText()))
  }
  val notificationThird: @Composable () -> Unit = {
    e5_2.b(getString(LocalizedStrings.strings().notificationThirdText()))
  }
  val notificationFourth: @Composable () -> Unit = {
    e5_2.b(getString(LocalizedStrings.strings().notificationFourthText()))
  }
  val notificationGradientButton: @Composable (t0_2.() -> Unit) = {
    e5_2.b(getString(LocalizedStrings.strings().setupButtonText()))
  }
}
