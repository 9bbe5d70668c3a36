package onboarding

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings
import r0.e5_2
import r0.g2_2
import z.f_2
import z.t0_2

object SetupPlaceComposables {
  val placeTitle: @Composable () -> Unit = {
    e5_2.b(getString(LocalizedStrings.strings().placeTitleText()))
  }
  /**
   * Wraps placeTitle instead of repeating its text, so the two always show the same string.
   */
  val placeBody: @Composable (f_2.() -> Unit) = { g2_2.a(placeTitle) }

  val outlinedButtonOne: @Composable (t0_2.() -> Unit) = {
    e5_2.b(getString(LocalizedStrings.strings().outlinedButtonOneText()))
  }

  val outlinedButtonTwo: @Composable (t0_2.() -> Unit) = {
    e5_2.b(getString(LocalizedStrings.strings().outlinedButtonTwoText()))
  }

  val outlinedButtonThree: @Composable (t0_2.() -> Unit) = {
    e5_2.b(getString(LocalizedStrings.strings().outlinedButtonTwoText()))
  }

  /**
   * This, placeGradientButtonAlt and notificationGradientButton all read setupButtonText, so
   * editing that string changes all three buttons.
   */
  val placeGradientButton: @Composable (t0_2.() -> Unit) = {
    e5_2.b(getString(LocalizedStrings.strings().setupButtonText()))
  }

  val placeFooterText: @Composable () -> Unit = {
    e5_2.b(getString(LocalizedStrings.strings().placeFooterText()))
  }
  /**
   * Built the same way as placeBody, around placeFooterText.
   */
  val placeFooterBody: @Composable (f_2.() -> Unit) = { g2_2.a(placeFooterText) }

  val placeGradientButtonAlt: @Composable (t0_2.() -> Unit) = {
    e5_2.b(getString(LocalizedStrings.strings().setupButtonText()))
  }
}
