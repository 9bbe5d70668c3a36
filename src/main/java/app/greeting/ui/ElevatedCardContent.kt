/*
 * Renders one greeting's rich text inside a column, padded by 8 dp on every side.
 */
package app.greeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.RichText
import greeting.GreetingTextData

internal class ElevatedCardContent(private val item: GreetingTextData) {
    @Composable
    fun ColumnScope.renderCardContent() {
        // Longer greetings are cut off after four lines, and the entities are passed to RichText
        // together with the content.
        RichText(item.content, modifier = Modifier.padding(8.dp), entities = item.entities, maxLines = 4)
    }
}
