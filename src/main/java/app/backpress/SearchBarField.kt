/*
 * A single-line Material text field for search whose text the caller owns through value and
 * onValueChange. It shows a search icon in front and a localized placeholder, and the keyboard's
 * action key is set to Search, which routes to onSearch.
 */
package app.backpress

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.base.getString
import app.resources.LocalizedStrings

/**
 * One-line search field: the search action runs [onSearch], the clear button (shown while there
 * is text) runs [onClear].
 */
@Composable
fun SearchBarField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onSearch: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is applied after the caller's modifier, so the field fills whatever width those
    // constraints allow.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        placeholder = { Text(getString(LocalizedStrings.calendarStringsDefault.searchFieldText())) },
        leadingIcon = { VectorIcon(Icons.Filled.Search) },
        trailingIcon = {
            if (value.text.isNotEmpty()) {
                // Shown only while the text is non-empty; onClear must reset value itself, since
                // the field changes nothing on its own.
                IconButton(onClick = onClear) { VectorIcon(Icons.Filled.Clear) }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
    )
}
