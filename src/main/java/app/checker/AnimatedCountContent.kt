/*
 * Shows an elevated card for the months entry at the list's first visible index, fading with the
 * enclosing AnimatedVisibility. The index comes from CountSupplier through derivedStateOf, so this
 * read changes only when that index changes, not on every scroll pixel.
 */
package app.checker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class AnimatedCountContent(
    private val listState: LazyListState,
    private val state: State<CalendarView.Model>,
) {
    @Composable
    fun content(scope: AnimatedVisibilityScope) {
        // remember keyed on listState builds the derived state once per list state.
        val count: State<Int> =
            remember(listState) {
                derivedStateOf(
                    CountSupplier(listState),
                )
            }
        // getOrNull yields null past the end, for example index 5 with three months, and then no
        // card is drawn.
        state.value.months.getOrNull(
            index = count.value,
        )?.also { checker ->
            ElevatedCard(
                modifier =
                    with(scope) {
                        Modifier.padding(8.dp)
                            .animateEnterExit(
                                enter = fadeIn(),
                                exit = fadeOut(),
                            )
                    },
            ) {
                ElevatedCountCardContent(checker).content(scope = this)
            }
        }
    }
}
