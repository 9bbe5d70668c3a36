/*
 * Holds two shared composable lambdas, each created once with a fixed integer key: one shows the
 * localized search field label and the other a filled search icon.
 */
package app.backpress

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.base.getString
import app.resources.LocalizedStrings

object SearchTextFieldSingletons {
    // Text content lambda of SearchTextField
    val searchTextFieldLambda1: ComposableLambda = composableLambdaInstance(-1756697054, false, @Composable {
        // The label comes from the default calendar strings, resolved to text through getString.
        Text(getString(LocalizedStrings.calendarStringsDefault.searchFieldText()))
    })

    // Icon content lambda of SearchTextField
    val searchTextFieldLambda2: ComposableLambda = composableLambdaInstance(915785355, false, @Composable {
        VectorIcon(Icons.Filled.Search)
    })
}
