/*
 * Holds a fixed set of composable content lambdas, each drawing an icon, a localized label, a
 * progress bar or a small icon-and-label row. Every lambda is a val of one object, so it is built
 * once when the object is first accessed, and the same instance is returned on each read. Labels
 * come from getString calls inside the lambda bodies, so the text is looked up each time a lambda
 * is composed, not when the object is created. The receiver type (RowScope, ColumnScope,
 * LazyItemScope or none) decides which content slots each lambda can be passed to. The lambdas
 * share no state and need no call order.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.backpress.VectorIcon
import app.compose.base.getString
import app.icons.ReplyIcon
import app.resources.LocalizedStrings
import app.theme.ColorPalette

internal object DashboardContentSingletons {
    val lambda1: @Composable () -> Unit = {
        VectorIcon(p0.v_2.a(Icons.b_2))
    }

    /**
     * No progress value is passed, so this is the indeterminate indicator, stretched to the full
     * width of the lazy-list item that composes it.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }

    /**
     * The inner Row groups the icon and the label as one child of the caller's row, with 4.dp
     * between them. Its vertical alignment is left at the Row default of top.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            VectorIcon(p0.j0_2.a(Icons.b_2))
            Text(getString(LocalizedStrings.calendarStringsDefault.tomorrowLabel))
        }
    }

    /**
     * Lambdas 4, 6, 7 and 9 to 13 each show one plain label in a RowScope slot and differ only in
     * the string key.
     */
    val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            getString(LocalizedStrings.calendarStringsDefault.retryLabel)
        )
    }

    /**
     * With 12.dp padding on every side and 6.dp spacing, the row is 12 + icon + 6 + text + 12
     * wide. The title stays on one line and ends in an ellipsis when it overflows. Only the icon
     * gets the palette accent tint.
     */
    val lambda5: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VectorIcon(
                p0.d1_2.a(
                    Icons.b_2
                ), tint = ColorPalette.palette.accent
            )
            Text(
                getString(LocalizedStrings.calendarStringsDefault.titleLabel),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            getString(LocalizedStrings.calendarStringsDefault.cancelLabel),
        )
    }

    val lambda7: @Composable RowScope.() -> Unit = {
        Text(
            getString(LocalizedStrings.calendarStringsDefault.okLabel),
        )
    }

    /**
     * Same layout as lambda5, but with 8.dp padding, no explicit icon tint and no line limit on
     * the header label.
     */
    val lambda8: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VectorIcon(
                p0.p0_2.a(
                    Icons.b_2
                )
            )
            Text(getString(LocalizedStrings.calendarStringsDefault.headerLabel))
        }
    }

    val lambda9: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.calendarStringsDefault.closeLabel))
    }

    val lambda10: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.calendarStringsDefault.todayLabel))
    }

    /**
     * Shows the same tomorrowLabel string as lambda3, without its icon.
     */
    val lambda11: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.calendarStringsDefault.tomorrowLabel))
    }

    val lambda12: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.calendarStringsDefault.dateLabel))
    }

    val lambda13: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.calendarStringsDefault.helpLabel))
    }

    /**
     * The explicit primary color overrides any color carried by bodyLarge. Lambda15 and lambda24
     * render identical text and styling.
     */
    val lambda14: @Composable () -> Unit = {
        val tempTitle = app.compose.base.getString(LocalizedStrings.calendarStringsDefault.appTitle)
        Text(
            tempTitle,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    val lambda15: @Composable () -> Unit = {
        val tempTitle = app.compose.base.getString(LocalizedStrings.calendarStringsDefault.appTitle)
        Text(
            tempTitle,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    val lambda16: @Composable () -> Unit = {
        VectorIcon(o0.a0_2.a(Icons.a_2))
    }

    /**
     * No overflow is set, so text past one line is clipped by the Text default rather than
     * ellipsized.
     */
    val lambda17: @Composable () -> Unit = {
        Text(
            getString(LocalizedStrings.calendarStringsDefault.settingsNote),
            maxLines = 1
        )
    }

    val lambda18: @Composable () -> Unit = {
        VectorIcon(ReplyIcon.getCachedIcon(Icons.b_2))
    }

    /**
     * Draws the same icon expression as lambda16.
     */
    val lambda19: @Composable () -> Unit = {
        VectorIcon(o0.a0_2.a(Icons.a_2))
    }

    /**
     * Cut to one line with an ellipsis, as in lambda22.
     */
    val lambda20: @Composable () -> Unit = {
        Text(
            getString(LocalizedStrings.calendarStringsDefault.adhanLabel),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Uses the same icon expression as lambda8, without its label.
     */
    val lambda21: @Composable () -> Unit = {
        VectorIcon(p0.p0_2.a(Icons.b_2))
    }

    val lambda22: @Composable () -> Unit = {
        Text(
            getString(LocalizedStrings.calendarStringsDefault.subtitle),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    val lambda23: @Composable () -> Unit = {
        VectorIcon(p0.h1_2.a(Icons.b_2))
    }

    val lambda24: @Composable () -> Unit = {
        val tempTitle = app.compose.base.getString(LocalizedStrings.calendarStringsDefault.appTitle)
        Text(
            tempTitle,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
