/*
 * Provides reusable composable slots: one that renders nothing and two that render localized
 * titles from calendarStringsDefault.
 */
package app.quran.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

object QuranSetupSingletons{
    /**
     * Draws nothing; usable wherever a composable slot must be filled.
     */
    val emptyContent: @Composable () -> Unit = {}
    val textOne: @Composable () -> Unit = { Text(getString(res = LocalizedStrings.calendarStringsDefault.getTextOneTitle)) }
    val textTwo: @Composable () -> Unit = { Text(getString(res = LocalizedStrings.calendarStringsDefault.getTextTwoTitle)) }
}
