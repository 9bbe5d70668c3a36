/*
 * Draws the tab's icon with a null content description, so accessibility services treat it as
 * decorative.
 */
package app.greeting.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class GreetingIconComposable(private val tab: EditorTab) { @Composable fun renderIcon() { Icon(imageVector = tab.icon, contentDescription = null) } }
