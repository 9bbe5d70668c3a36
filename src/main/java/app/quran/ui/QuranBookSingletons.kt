/*
 * Keeps composable content lambdas as object properties, so each is created once and the same
 * instance is passed every time. Tab lambdas extend ColumnScope and button lambdas extend
 * RowScope, so they can only be called inside matching receivers. Every title is looked up through
 * getString from LocalizedStrings.calendarStringsDefault inside the lambda body, so it is read at
 * composition, not when the object is initialized.
 */
package app.quran.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.compose.components.VectorIcon
import app.resources.LocalizedStrings

/**
 * Singleton composable lambdas to avoid re-creating lambdas on each composition.
 * These are stateless and cacheable.
 */
object QuranBookSingletons {
    /**
     * Runs only with a ColumnScope receiver.
     */
    val tabOne: @Composable ColumnScope.() -> Unit = {
        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getTabOneTitle))
    }
    val tabTwo: @Composable ColumnScope.() -> Unit = {
        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getTabTwoTitle))
    }

    val tabThree: @Composable ColumnScope.() -> Unit = {
        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getTabThreeTitle))
    }

    val tabFour: @Composable ColumnScope.() -> Unit = {
        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getTabFourTitle))
    }

    /**
     * Always renders the literal text 000, whatever the surrounding state.
     */
    val numberText: @Composable () -> Unit = {
        Text("000")
    }

    /**
     * The tint is read from MaterialTheme.colorScheme at composition, so it follows the enclosing
     * theme.
     */
    val progressIndicator: @Composable () -> Unit = {

        VectorIcon(imageVector = p0.k_2.a(l0.c_2.b_2.a),
            tint = MaterialTheme.colorScheme.u())
    }

    /**
     * Lays out an icon, a 4.dp gap, then the title; buttonTwo and buttonThree repeat this with
     * other icons and titles.
     */
    val buttonOne: @Composable RowScope.() -> Unit = {
        VectorIcon(imageVector = p0.e_2.a(l0.c_2.b_2.a))

        Spacer(Modifier.width(4.dp))

        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getButtonOneTitle))
    }

    val buttonTwo: @Composable RowScope.() -> Unit = {
        VectorIcon(imageVector = p0.q0_2.a(l0.c_2.b_2.a))

        Spacer(Modifier.width(4.dp))

        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getButtonTwoTitle))
    }

    val buttonThree: @Composable RowScope.() -> Unit = {
        VectorIcon(imageVector = p0.r0_2.a(l0.c_2.b_2.a))

        Spacer(Modifier.width(4.dp))

        Text(getString(stringResource = LocalizedStrings.calendarStringsDefault.getButtonThreeTitle))
    }
}
