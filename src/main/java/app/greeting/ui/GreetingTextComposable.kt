/*
 * Shows the tab's str, resolved through getString, as a Material 3 Text label.
 */
package app.greeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString

internal class GreetingTextComposable(private val tab: EditorTab) { @Composable fun renderText() { Text(text = tab.str.getString()) } }
