/*
 * Builds the loading slot for a page image loader: a centred column with a localized message above
 * a spinner.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.resources.stringResource
import app.resources.calendarStringsDefault

/**
 * Content shown while a page image is loading.
 */
fun LoadingContentLambda(
    modifier: Modifier,
    page: Int,
): @Composable BoxScope.() -> Unit = {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The page number fills the format string's argument, so each loading page shows its own
        // number.
        Text(stringResource(calendarStringsDefault.pageLoadingFormat(), page))
        // No progress value is passed, so the spinner is indeterminate.
        CircularProgressIndicator()
    }
}
