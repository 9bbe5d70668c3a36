package app.quran.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit

/** Composable function for rendering a full-width text with the given line height */
class TextLineComposable(
    private val text: AnnotatedString,
    private val lineHeight: TextUnit,
) {
    @Composable operator fun invoke() {
        // Fills the width so text wraps at the parent's width. lineHeight sets the spacing between
        // wrapped lines.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            lineHeight = lineHeight
        )
    }
}
