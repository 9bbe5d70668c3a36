/*
 * Chooses the top-bar title text: a fixed default label when showCount is false, otherwise a label
 * driven by the selected count, which it reads from the state through getStateCopy.
 */
package app.checker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.getString
import app.compose.base.getStringWithArgs
import app.resources.LocalizedStrings

@Suppress("KDocMissingDocumentation", "Indentation")
internal class TitleContentLambda(
    private val showCount: Boolean,
    private val state: State<*>,
) {
    @Composable
    fun content() {
        Text(
            text =
                when {
                    // The zero case must come before the general showCount branch, or an empty
                    // selection would go through the count format. For example, showCount true
                    // with selectedCount 0 gives emptyCountLabel, while with 3 it passes 3 to
                    // countLabelFormat.
                    showCount &&
                        getStateCopy(state).selectedCount == 0 ->
                        getString(
                            LocalizedStrings
                                .calendarStringsDefault
                                .emptyCountLabel,
                        )
                    showCount ->
                        getStringWithArgs(
                            LocalizedStrings
                                .calendarStringsDefault
                                .countLabelFormat,
                            getStateCopy(state).selectedCount,
                        )
                    else ->
                        getString(
                            LocalizedStrings
                                .calendarStringsDefault
                                .defaultLabel,
                        )
                },
        )
    }
}
