package app.greeting.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FontDownload
import androidx.compose.material.icons.filled.FormatColorText
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import app.resources2.MainResources
import dev.icerock.moko.resources.StringResource

/** The greeting editor's sections, in the tabs of its top bar: the texts to place, and the font, colour and style of the chosen one. */
internal enum class EditorTab(val icon: ImageVector, val str: StringResource) {
    Texts(Icons.Filled.TextFields, MainResources.greetingEditorTexts),
    Font(Icons.Filled.FontDownload, MainResources.greetingEditorFont),
    TextColor(Icons.Filled.Palette, MainResources.color),
    Style(Icons.Filled.FormatColorText, MainResources.greetingEditorStyle),
}

internal fun MutableState<EditorTab>.setEditorTab(tab: EditorTab) {
    value = tab
}

/** The two lists of the texts section: the texts placed on the photo and the texts sent with the card. */
internal enum class TextTab(val str: StringResource) {
    Cover(MainResources.greetingEditorFirstTab),
    Extra(MainResources.greetingEditorSecondTab),
}

internal fun MutableState<TextTab>.setTextTab(tab: TextTab) {
    value = tab
}
