/*
 * Resolves a ColorRole against the current MaterialTheme color scheme during composition.
 */
package colors

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ColorRole.toColor(): Long = MaterialTheme.colorScheme.fromRole(this)
