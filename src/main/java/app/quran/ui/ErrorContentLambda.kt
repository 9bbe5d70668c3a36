/*
 * Builds the failure slot for a page image loader: a padded box that centres a localized
 * load-error message.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.image.ImageState
import app.resources.stringResource
import app.strings.calendarStrings

/**
 * Content shown when a page image failed to load.
 */
fun ErrorContentLambda(
    modifier: Modifier,
): @Composable BoxScope.(ImageState.Error) -> Unit = {
    Box(
        modifier = modifier.padding(12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text takes no page number or error detail from its argument, so every failed page
        // shows the same message.
        Text(
            text = stringResource(calendarStrings.pageLoadError),
            textAlign = TextAlign.Center
        )
    }
}
