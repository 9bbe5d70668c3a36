/*
 * Lazy list row for one poll option: a checkbox showing whether the user voted for it, followed by
 * its description.
 */
package app.post.ui

import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import alredor.database.model.PollOptionData

class PollOptionItemContent(private val options: List<PollOptionData>, private val onClick: (PollOptionData) -> Unit) {

    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // Throws if index is outside the bounds of options.
        val data = options[index]
        androidx.compose.foundation.layout.Row(
            modifier = androidx.compose.ui.Modifier
                .debounceClick(PollOptionClickAction(onClick, data)),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)
        ) {
            // Because onCheckedChange is null, the checkbox takes no clicks of its own; taps reach
            // the row's click modifier, which passes this option to onClick.
            androidx.compose.material3.Checkbox(
                checked = data.votedByMe,
                onCheckedChange = null
            )
            androidx.compose.material3.Text(text = data.description)
        }
    }
}
