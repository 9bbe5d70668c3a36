/*
 * Holds the phone verification screen's composable pieces as fixed lambda values, each drawing one
 * localized text, icon, spinner or row. Strings are looked up through currentStrings at
 * composition time, so each lambda shows the active locale when it recomposes.
 */
package app.ui.setup

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.currentStrings
import o0.a_2
import p0.h_2
import p0.s_2
import app.compose.base.getString
import widgets.VectorIcon
import z.f_2

/**
 * Composable lambdas shared by the phone verification screen.
 */
internal object PhoneVerificationSingletons {

  /**
   * scaffoldBody passes this as its headline, so editing it changes that body too.
   */
  val titleText: @Composable () -> Unit = {
    Text(text = getString(currentStrings().phoneVerificationTitle))
  }

  // Body of the setup screen: a single list item headed by the title.
  val scaffoldBody: @Composable f_2.() -> Unit = {
    ListItem(headlineContent = titleText)
  }

  val subtitleText: @Composable () -> Unit = {
    Text(text = getString(currentStrings().phoneVerificationSubtitle))
  }

  val iconContent: @Composable () -> Unit = {
    VectorIcon(model = a_2.a(Icons.Default))
  }

  val descriptionText: @Composable () -> Unit = {
    Text(text = getString(currentStrings().phoneVerificationDescription))
  }

  /**
   * The RowScope receiver fits this to a button's row content, with the icon placed before the
   * label.
   */
  val outlinedButtonContent: @Composable RowScope.() -> Unit = {
    VectorIcon(model = h_2.a(Icons.b_2))
    Text(text = getString(currentStrings().phoneVerificationButton))
  }

  val hintText: @Composable () -> Unit = {
    Text(text = getString(currentStrings().phoneVerificationHint))
  }

  /**
   * No progress value is given, so the spinner is indeterminate.
   */
  val loadingIndicator: @Composable () -> Unit = {
    CircularProgressIndicator()
  }

  val captionText: @Composable () -> Unit = {
    Text(text = getString(currentStrings().phoneVerificationCaption))
  }

  val footerContent: @Composable () -> Unit = {
    Row {
      // The tint is read from the current MaterialTheme color scheme, so it follows theme changes;
      // the footer text follows it in the Row.
      VectorIcon(
        model = s_2.a(Icons.b_2),
        tint = MaterialTheme.colorScheme.u(),
      )
      Text(text = getString(currentStrings().phoneVerificationFooter))
    }
  }
}
