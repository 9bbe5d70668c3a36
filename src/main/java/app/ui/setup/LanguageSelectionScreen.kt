/*
 * Shows the setup step where the user picks a language: it subscribes to the component's model,
 * draws one radio-style row for each entry in state.languages, and sends taps to
 * component.selectLanguage. The component owns the selection; this code only reads it and reports
 * taps. The check mark therefore moves only after the model emits a new selectedLanguage. Each
 * row's leading icon comes from the Language.icon extension at the bottom of the file.
 */
package app.ui.setup

import analytics.LogScreen
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.backpress.SetupScreenBody
import app.backpress.VectorImage
import app.compose.base.getString
import app.compose.base.rememberDoubleClickState
import app.icons.ColorBands
import app.icons.GridSquares
import app.icons.TricolorBands
import app.resources.LocalizedStrings
import app.settings.Languages
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import alredor.core.Language
import alredor.shared.LanguageContract

@Composable
fun LanguageSelectionContent(
    component: LanguageContract,
    modifier: Modifier = Modifier,
) {
    // Tags this composable with a fixed screen name for LogScreen.
    LogScreen("Setup: language selection")
    // The by delegate reads the subscribed value, so each model emission recomposes this function
    // with the current languages list and selection.
    val state by component.model.subscribeAsState()
    SetupScreenBody(
        title = {
            Text(getString(LocalizedStrings.strings.languageSelectionTitle()))
        },
        content = {
            state.languages.forEach { language ->
                val isSelected = language == state.selectedLanguage
                // Guards the selection against repeated taps
                val clickState = rememberDoubleClickState()
                // Role.RadioButton plus the selected flag lets accessibility services announce
                // each row as one option of a single choice. A row is disabled while
                // clickState.isEnabled is false, and every tap goes through clickState.handleClick
                // before it reaches the component.
                ListItem(
                    modifier =
                        Modifier.fillMaxWidth().selectable(
                            selected = isSelected,
                            enabled = clickState.isEnabled,
                            role = Role.RadioButton,
                            onClick = { clickState.handleClick { component.selectLanguage(language) } },
                        ),
                    headlineContent = {
                        Text(
                            getString(LocalizedStrings.getDescriptionResource(language)),
                            maxLines = 1,
                        )
                    },
                    leadingContent = {
                        VectorImage(
                            imageVector = language.icon,
                            modifier = Modifier.size(24.dp).clip(CircleShape),
                        )
                    },
                    trailingContent = {
                        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                            // The fixed 24dp Box keeps the trailing slot the same size whether or
                            // not the check is shown, so rows don't shift as the selection fades
                            // in and out.
                            androidx.compose.animation.AnimatedVisibility(
                                visible = isSelected,
                                enter = fadeIn(),
                                exit = fadeOut(),
                            ) {
                                // The null description keeps the check silent, since the row's
                                // selected state already carries that meaning.
                                Icon(Icons.Default.Check, contentDescription = null)
                            }
                        }
                    },
                )
            }
        },
        modifier = modifier,
    )
}

/**
 * Compares the language against constants in Languages, top to bottom. Any language that matches
 * none falls through to GridSquares. For example, Languages.russianCode yields TricolorBands.
 */
val Language.icon: ImageVector
    get() = when {
        // Two language codes share this icon.
        this == Languages.uzbekCode ||
            this == Languages.zazaCode -> {
            Icons.Default.ColorBands
        }

        this == Languages.russianCode -> {
            Icons.Default.TricolorBands
        }

        else -> {
            Icons.Default.GridSquares
        }
    }
