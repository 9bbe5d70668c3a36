package app.compose.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit
import app.compose.base.htmlToAnnotatedString

/**
 * The HTML [text] as an AnnotatedString, built again only when the text or the link colour
 * changes; its links carry the "TEXT_LINK" annotation.
 */
@Composable
fun rememberAnnotatedString(text: String): AnnotatedString {
    val linkColor = MaterialTheme.colorScheme.primary
    return remember(text, linkColor) {
        htmlToAnnotatedString(text, linkColor, TextUnit.Unspecified)
    }
}
