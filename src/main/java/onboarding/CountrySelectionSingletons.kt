/*
 * Holds a composable lambda that shows the localized country-selection text as a single Text
 * element.
 */
package onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

object CountrySelectionSingletons {

    val countrySelectionLambda: @Composable () -> Unit = {
        Text(getString(LocalizedStrings.current().countrySelectionText()))
    }
}
