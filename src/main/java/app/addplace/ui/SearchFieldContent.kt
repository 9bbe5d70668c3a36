/*
 * Shows a clear action only while the query holds text, fading and expanding it in, then shrinking
 * and fading it out. Pressing it empties the local query state and then reports the empty query to
 * the component, so the field and the component stay in step.
 */
package app.addplace.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import alredor.shared.app.prayertimes.PrayerSettingsComponent

internal class SearchFieldContent(
    private val visibility: z.l_2,
    private val query: MutableState<String>,
    private val component: PrayerSettingsComponent,
) {
    @Composable
    fun renderSearchField() {
        // The query is read during composition, so any change to query.value recomposes this and
        // re-evaluates whether the button is visible.
        val hasText = query.value.isNotEmpty()
        with(visibility) {
            AnimatedVisibility(
                visible = hasText,
                enter = fadeIn() + expandVertically(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                val vector: ImageVector = Icons.Filled.Clear
                ActionButton(
                    icon = vector,
                    onClick = { query.value = ""; component.onQueryChanged("") },
                )
            }
        }
    }
}
