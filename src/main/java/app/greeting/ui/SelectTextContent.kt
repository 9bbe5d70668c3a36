/*
 * Shows a tab's label as text padded by 8 dp. The label is the string that getString returns for
 * tab.str.
 */
package app.greeting.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.getString

internal class SelectTextContent(private val tab: TextTab){
    @Composable
    fun renderSelectText() {
        Text(getString(tab.str), modifier = Modifier.padding(8.dp))
    }
}
