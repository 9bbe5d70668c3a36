/*
 * Holds a button label and a title as composable lambdas stored once. Each reads its text from the
 * default calendar strings when composed.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

internal object RootContentLambdas {
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(text = getString(LocalizedStrings.calendarStringsDefault.rootContentButton()))
    }

    val iconLambda: @Composable () -> Unit = {
        Text(text = getString(LocalizedStrings.calendarStringsDefault.rootContentTitle()))
    }

}
