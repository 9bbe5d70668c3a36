/*
 * Holds ready-made composable content for a date-picking screen: each entry shows either one
 * string from the default calendar strings or the same outlined face icon. The strings are looked
 * up through getString inside the lambda, so each composition reads them again rather than fixing
 * them when the object loads. Keeping the lambdas as properties of one object gives every call
 * site the same instance each time. Nothing here holds state, and the entries can be used in any
 * order.
 */
package app.checker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import app.backpress.VectorIcon
import app.compose.base.getString
import app.icons.FaceGlyphIcon
import app.resources.LocalizedStrings

object CheckerSingletons {
    /**
     * This entry has no receiver, so it fits a plain composable slot, unlike the RowScope entries
     * below.
     */
    val lambda1: @Composable () -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.dayContentLabel()))
    }

    /**
     * The RowScope receiver matches slots that take row content, as Material 3 buttons do.
     */
    val lambda2: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.primaryActionLabel()))
    }

    val lambda3: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.secondaryActionLabel()))
    }

    val lambda4: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.pickerPrimaryLabel()))
    }

    val lambda5: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.pickerSecondaryLabel()))
    }

    // The string argument is not used; the icon is always the same.
    val lambda6: @androidx.compose.runtime.Composable (String) -> Unit =  {
        VectorIcon(
            Icons.Outlined.FaceGlyphIcon,
        )
    }

    /**
     * This shows the same label as lambda4, and lambda8 matches lambda5.
     */
    val lambda7: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.pickerPrimaryLabel()))
    }

    val lambda8: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.pickerSecondaryLabel()))
    }

    val lambda9: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.actionLabel()))
    }

    // The string argument is not used; the icon is always the same.
    val lambda10: @androidx.compose.runtime.Composable (String) -> Unit =  {
        VectorIcon(
            Icons.Outlined.FaceGlyphIcon,
        )
    }

    val lambda11: @Composable RowScope.() -> Unit =  {
        androidx.compose.material3.Text(getString(LocalizedStrings.calendarStringsDefault.footerActionLabel()))
    }
}
