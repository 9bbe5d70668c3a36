/*
 * Holds composable lambdas, created once with the object, that render setup-screen texts from
 * calendarStringsDefault, so callers can pass the same instances into slots instead of building
 * new ones.
 */
package onboarding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

/** Shared composable lambdas used by the prayer alert setup screen. */
object SetupPrayerAlertContentSingletons {
    val lambda1: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupTitle)) }

    /**
     * Reuses lambda1 as the headline, so the title shows as a list item; the ColumnScope receiver
     * lets it fill a Column-scoped content slot.
     */
    val lambda2: @Composable ColumnScope.() -> Unit = { ListItem(headlineContent = lambda1) }

    val lambda3: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupDescription)) }

    val lambda4: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupNote)) }

    /**
     * This and the next four lambdas each render one prayer label, from Fajr through Isha.
     */
    val lambda5: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupFajrLabel)) }

    val lambda6: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupDhuhrLabel)) }

    val lambda7: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupAsrLabel)) }

    val lambda8: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupMaghribLabel)) }

    val lambda9: @Composable () -> Unit = { Text(getString(LocalizedStrings.calendarStringsDefault.setupIshaLabel)) }

    /**
     * The RowScope receiver matches a Material3 Button's content slot, so this can serve directly
     * as the button label.
     */
    val lambda10: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.calendarStringsDefault.setupButton))
    }
}
