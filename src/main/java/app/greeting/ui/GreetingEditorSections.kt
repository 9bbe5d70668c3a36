/*
 * Builds the editor sections shown under the card: texts, font, colour and style. Each section
 * reads the model or the text under edit and passes user input to small action objects built on
 * the GreetingEditView. Those objects are created in remember blocks keyed on what they capture,
 * so one instance is reused until a key changes. Local UI state (the chosen text tab, whether the
 * colour dialog shows, the picked colour) lives in remembered MutableStates without saving, so it
 * is lost when the section leaves composition.
 */
package app.greeting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatAlignJustify
import androidx.compose.material.icons.filled.FormatAlignLeft
import androidx.compose.material.icons.filled.FormatAlignRight
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import alredor.shared.app.greeting.GreetingEditView
import app.compose.base.getString
import app.resources2.MainResources
import dev.icerock.moko.resources.StringResource
import textstyle.TextEntry

/** The texts section: the cover texts, placed on the photo when tapped, and the extra texts, sent with the card. */
@Composable
internal fun GreetingTextsSection(model: GreetingEditView.Model, component: GreetingEditView) {
    // Starts on the cover texts each time the section enters composition.
    val textTab = remember { mutableStateOf(TextTab.Cover) }
    Column {
        TabRow(selectedTabIndex = textTab.value.ordinal) {
            for (tab in TextTab.entries) {
                // One action per tab, holding the tab and the shared textTab state, reused across
                // recompositions.
                val select = remember(tab) { SelectTextAction(tab, textTab) }
                Tab(selected = textTab.value == tab, onClick = select::onClick) {
                    SelectTextContent(tab).renderSelectText()
                }
            }
        }
        // Takes the height left under the tab row.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // The list's content switches with the tab. Cover texts are built by
            // GreetingLazyColumnBuilder inside the list scope, and extra texts by
            // LazyColumnContent invoked on that scope.
            if (textTab.value == TextTab.Cover) {
                with(GreetingLazyColumnBuilder(model, component)) { buildGreetingList() }
            } else {
                LazyColumnContent(model, component)(this)
            }
        }
    }
}

/** The font section: every font of the catalogue; a tap sets it on the text being edited. */
@Composable
internal fun GreetingFontSection(entry: TextEntry, component: GreetingEditView) {
    // Re-created when entry changes, so it starts from the text under edit. It is handed with the
    // entry to the list builder.
    val entryState = remember(entry) { mutableStateOf(entry) }
    val resolver = LocalFontFamilyResolver.current
    // The content lambda keeps one instance until entry, resolver or component changes, so the
    // list is not rebuilt on every recomposition.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        content = remember(entry, resolver, component) { LazyColumnBuilderLambda(entry, entryState, resolver, component) },
    )
}

/**
 * The dialog's seven swatches, shown in this order.
 */
private val palette = listOf(0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA)
    .map { Color(it) }

/**
 * The colour section: the panel of colours, whose pick is applied to the text being edited, and
 * the text's opacity.
 */
@Composable
internal fun GreetingColorSection(entry: TextEntry, model: GreetingEditView.Model, component: GreetingEditView) {
    val visible = remember { mutableStateOf(false) }
    // Seeded from the text's colour at first composition only. remember has no key here, so a
    // later change of entry does not reset the picked colour.
    val colorState = remember { mutableStateOf(entry.color.toColor()) }
    Column(modifier = Modifier.padding(16.dp)) {
        Button(onClick = remember(visible) { ShowPanelLambda(visible) }) {
            Text(getString(MainResources.greetingEditorPickColor))
        }
        Text(getString(MainResources.greetingEditorOpacity), modifier = Modifier.padding(top = 8.dp))
        // The slider's default range, 0 to 1, matches the alpha fraction of ColorModel. The change
        // action is rebuilt when entry or component changes.
        Slider(value = entry.color.alpha, onValueChange = remember(entry, component) { OpacityChangeLambda(entry, component) })
    }
    if (visible.value) {
        val hide = remember(visible) { HidePanelLambda(visible) }
        val select = remember(colorState) { TextColorSelectLambda(colorState) }
        val determine = remember(component) { TextColorLambda(component) }
        // Dismissing and the cancel button share one hide action. Confirm goes through
        // ApplyAndHideLambda with the picked colour state.
        AlertDialog(
            onDismissRequest = hide,
            confirmButton = {
                TextButton(
                    onClick = remember(component) { ApplyAndHideLambda(component, colorState, visible) },
                    content = GreetingEditorComposables.lambda5,
                )
            },
            dismissButton = { TextButton(onClick = hide, content = GreetingEditorComposables.lambda6) },
            text = {
                Row {
                    for (color in palette) {
                        val hex = colorModelOf(color).hex
                        // Compares colours through colorModelOf, which keeps the low 24 bits as
                        // six lowercase hex digits and the top byte over 255 as alpha. For
                        // example, 0x80123456 gives #123456 and about 0.502. The matching swatch
                        // gets a 3 dp border.
                        Box(
                            Modifier
                                .padding(2.dp)
                                .size(32.dp)
                                .background(color, CircleShape)
                                .border(
                                    if (colorModelOf(color) == model.textColor) 3.dp else 1.dp,
                                    MaterialTheme.colorScheme.outline,
                                    CircleShape,
                                )
                                .semantics { contentDescription = hex }
                                .clickable {
                                    // A tap stores the colour locally and also hands it to
                                    // TextColorLambda at once, before any confirm.
                                    select(color)
                                    determine(color)
                                },
                        )
                    }
                }
            },
        )
    }
}

/** The style section: bold, italic and underline, the alignment, and the text's size and shadow. */
@Composable
internal fun GreetingStyleSection(entry: TextEntry, component: GreetingEditView) {
    // Scrolls, so the button rows and the two sliders stay reachable in a short section.
    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        Row {
            // These actions capture only the component, so they stay the same while the text under
            // edit changes.
            StyleButton(Icons.Filled.FormatBold, MainResources.greetingEditorBold, remember(component) { BoldToggleAction(component) })
            StyleButton(Icons.Filled.FormatItalic, MainResources.greetingEditorItalic, remember(component) { ItalicToggleAction(component) })
            StyleButton(Icons.Filled.FormatUnderlined, MainResources.greetingEditorUnderline, remember(component) { UnderlineToggleAction(component) })
        }
        Row {
            StyleButton(Icons.Filled.FormatAlignLeft, MainResources.greetingEditorAlignLeft, remember(component) { AlignLeftAction(component) })
            StyleButton(Icons.Filled.FormatAlignCenter, MainResources.greetingEditorAlignCenter, remember(component) { AlignCenterAction(component) })
            StyleButton(Icons.Filled.FormatAlignRight, MainResources.greetingEditorAlignRight, remember(component) { AlignRightAction(component) })
            StyleButton(Icons.Filled.FormatAlignJustify, MainResources.greetingEditorAlignJustify, remember(component) { AlignJustifyAction(component) })
        }
        Text(getString(MainResources.greetingEditorSize))
        // The value comes from entry, so the slider moves only when the model sends an updated
        // entry. textStyle uses the size as sp.
        Slider(
            value = entry.size,
            onValueChange = remember(component) { TextSizeChangeAction(component) },
            valueRange = 12f..64f,
        )
        Text(getString(MainResources.greetingEditorShadow))
        // At 0, textStyle draws no shadow. Above 0, the blur equals the value and the offset is
        // half of it, so 8 gives an offset of 4,4.
        Slider(
            value = entry.shadow,
            onValueChange = remember(component) { TextShadowChangeAction(component) },
            valueRange = 0f..16f,
        )
    }
}

/**
 * An icon button whose accessibility description is read from the string resource.
 */
@Composable
private fun StyleButton(icon: ImageVector, label: StringResource, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = getString(label))
    }
}
