/*
 * Holds reusable composable lambdas for a setup screen's text: two titles, a button label and two
 * choice labels, each read through getString from the default calendar strings. The two BoxScope
 * entries place a title lambda as a ListItem headline, and two entries draw nothing.
 */
package onboarding

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope

/**
 * Each lambda is built once when the object initializes and is then shared, so every caller and
 * every recomposition gets the same instance. The strings are looked up only when a lambda runs,
 * not at initialization, and the same first and second choice label texts appear in two separate
 * fields.
 */
internal object SetupQuranContentSingletons {
    // contentSingletons: lambda-1
    @JvmField
    val lambda1: @Composable () -> Unit = { Text(getString(LocalizedStrings.getCalendarStringsDefault().setupTitle())) }

    // contentSingletons: lambda-2
    @JvmField
    val lambda2: @Composable BoxScope.() -> Unit = @Composable { ListItem(headlineContent = lambda1) }

    // contentSingletons: lambda-3
    @JvmField
    val lambda3: @Composable RowScope.() -> Unit = @Composable { Text(getString(LocalizedStrings.getCalendarStringsDefault().setupButtonLabel())) }

    // contentSingletons: lambda-4
    @JvmField
    val lambda4: @Composable () -> Unit = {}

    // contentSingletons: lambda-5
    @JvmField
    val lambda5: @Composable () -> Unit = { Text(getString(LocalizedStrings.getCalendarStringsDefault().firstChoiceLabel())) }

    // contentSingletons: lambda-6
    @JvmField
    val lambda6: @Composable () -> Unit = { Text(getString(LocalizedStrings.getCalendarStringsDefault().secondChoiceLabel())) }

    // contentSingletons: lambda-7
    @JvmField
    val lambda7: @Composable () -> Unit = { Text(getString(LocalizedStrings.getCalendarStringsDefault().secondSetupTitle())) }

    // contentSingletons: lambda-8
    @JvmField
    val lambda8: @Composable BoxScope.() -> Unit = @Composable { ListItem(headlineContent = lambda7) }

    // contentSingletons: lambda-9
    @JvmField
    val lambda9: @Composable () -> Unit = {}

    // contentSingletons: lambda-10
    @JvmField
    val lambda10: @Composable () -> Unit = { Text(getString(LocalizedStrings.getCalendarStringsDefault().firstChoiceLabel())) }

    // contentSingletons: lambda-11
    @JvmField
    val lambda11: @Composable () -> Unit = { Text(getString(LocalizedStrings.getCalendarStringsDefault().secondChoiceLabel())) }
}
