/*
 * Holds shared composable lambdas for the prayer settings screen: a title, an empty slot, seven
 * item labels, a button body and a delete icon. Each text lambda fetches its string through
 * LocalizedStrings and getString each time it composes. Callers pass these lambdas into slots
 * rather than building the content themselves.
 */
package app.addplace.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import app.backpress.VectorIcon
import app.compose.base.EmptyContent
import app.compose.base.getString
import app.resources.LocalizedStrings

/**
 * Each lambda is created once, when the object is first used, and every caller shares it, so none
 * of them hold per-screen state.
 */
object PrayerSettingsComposables {
    val settingsLambda1 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsTitle()))
    }
    /**
     * Fills a slot with EmptyContent, so the slot is supplied but shows nothing.
     */
    val settingsLambda2 = @Composable {
        EmptyContent()
    }
    /**
     * The seven label lambdas differ only in which string accessor they call, from the first item
     * label to the seventh.
     */
    val settingsLambda3 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsFirstItemLabel()))
    }
    val settingsLambda4 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsSecondItemLabel()))
    }
    val settingsLambda5 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsThirdItemLabel()))
    }
    val settingsLambda6 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsFourthItemLabel()))
    }
    val settingsLambda7 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsFifthItemLabel()))
    }
    val settingsLambda8 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsSixthItemLabel()))
    }
    val settingsLambda9 = @Composable {
        Text(text = getString(LocalizedStrings.strings().settingsSeventhItemLabel()))
    }

    // Content of the outlined button: icon followed by its label
    val settingsLambda10: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.Add)
        Text(text = getString(LocalizedStrings.strings().settingsButtonLabel()))
    }
    /**
     * The icon is tinted with the theme's error color, which is read from MaterialTheme during
     * composition.
     */
    val settingsLambda11 = @Composable {
        VectorIcon(Icons.Default.Delete, tint = MaterialTheme.colorScheme.error)
    }
}
