/*
 * These composable lambdas work the same way for the place step: each shows one localized string
 * in a Text. The BoxScope bodies call a plain text lambda, so the body and its text lambda always
 * show the same string. The RowScope lambdas serve as row content.
 */
package onboarding

import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope

object SetupPlaceComposables {
  val placeTitle: @Composable () -> Unit = {
    Text(getString(LocalizedStrings.strings().placeTitleText()))
  }
  /**
   * This calls placeTitle, so it shows the title string.
   */
  val placeBody: @Composable (BoxScope.() -> Unit) = { placeTitle() }

  val outlinedButtonOne: @Composable (RowScope.() -> Unit) = {
    Text(getString(LocalizedStrings.strings().outlinedButtonOneText()))
  }

  val outlinedButtonTwo: @Composable (RowScope.() -> Unit) = {
    Text(getString(LocalizedStrings.strings().outlinedButtonTwoText()))
  }

  val outlinedButtonThree: @Composable (RowScope.() -> Unit) = {
    Text(getString(LocalizedStrings.strings().outlinedButtonTwoText()))
  }

  /**
   * This and placeGradientButtonAlt render identical text from setupButtonText.
   */
  val placeGradientButton: @Composable (RowScope.() -> Unit) = {
    Text(getString(LocalizedStrings.strings().setupButtonText()))
  }

  val placeFooterText: @Composable () -> Unit = {
    Text(getString(LocalizedStrings.strings().placeFooterText()))
  }
  /**
   * This calls placeFooterText, so the footer body shows the footer string.
   */
  val placeFooterBody: @Composable (BoxScope.() -> Unit) = { placeFooterText() }

  val placeGradientButtonAlt: @Composable (RowScope.() -> Unit) = {
    Text(getString(LocalizedStrings.strings().setupButtonText()))
  }
}
