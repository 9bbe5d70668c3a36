/*
 * Holds slot contents as composable lambdas: a title, a button label, a message and an empty slot.
 * Each is stored once in an object and reads its text from the default calendar strings when
 * composed.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.resources.LocalizedStrings

internal object AppContentLambdas {
    val iconLambda: @Composable () -> Unit = {
        Text(text = getString(LocalizedStrings.calendarStringsDefault.appContentTitle()))
    }

    /**
     * The RowScope receiver lets it fill row-based slots such as button content.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = getString(LocalizedStrings.calendarStringsDefault.appContentButton()))
    }

    val columnLambda: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(text = getString(LocalizedStrings.calendarStringsDefault.appContentMessage()))
        }
    }

    /**
     * Emits no UI, so passing it fills a required slot with nothing.
     */
    val emptyLambda: @Composable () -> Unit = {
    }

}
