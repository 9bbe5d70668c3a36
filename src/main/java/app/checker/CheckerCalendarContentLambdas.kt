/*
 * Holds the fixed composable content pieces for the checker calendar screen as ready-made lambda
 * instances: icons, an ad slot, labels and a loading block. Each field is created once with the
 * object and then shared by every caller, so none of them capture state from the screen that uses
 * them. Text pieces read their string from the default calendar strings through getString each
 * time they compose. Some content exists in two forms: one with no receiver and one with a
 * RowScope receiver, because a lambda's type must match the slot it fills.
 */
package app.checker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.navigation.ComponentSize
import app.navigation.Screen
import app.resources.LocalizedStrings
import app.compose.base.getString
import app.compose.icons.Icon
import ads.compose.FeedItem
import ads.compose.showAdContentIfAvailable

/**
 * Shared composable lambdas used by the checker calendar content.
 */
object CheckerCalendarContentLambdas {
    /**
     * The key argument identifies the lambda's group in the composition, so each field has its own
     * key. lambda13 builds the same icon expression as this one.
     */
    val lambda1 = composableLambdaInstance(
        key = 1706284096,
        tracked = false
    ) @Composable {
        Icon(
            imageVector = p0.k_2.a(l0.c_2.b_2.a),
        )
    }

    /**
     * lambda11 repeats this icon expression under a different key.
     */
    val lambda2 = composableLambdaInstance(
        key = 1556788794,
        tracked = false
    ) @Composable {
        Icon(
            imageVector = p0.h_2.a(l0.c_2.b_2.a),
        )
    }

    val lambda3 = composableLambdaInstance(
        key = 642914796,
        tracked = false
    ) @Composable {
        Icon(
            imageVector = p0.r_2.a(l0.c_2.b_2.a),
        )
    }

    val lambda4 = composableLambdaInstance(
        key = 989815061,
        tracked = false
    ) @Composable {
        Icon(
            imageVector = p0.q_2.a(l0.c_2.b_2.a),
        )
    }

    val lambda5 = composableLambdaInstance(
        key = -1159312010,
        tracked = false
    ) @Composable {
        // remember keeps one LoadedAdItem (Regular size, Qaza screen) across recompositions, so
        // showAdContentIfAvailable does not get a new item on every pass. A new item is built only
        // when this content leaves the composition and enters it again.
        val adItemState = remember {
            FeedItem.AdItem.LoadedAdItem(
                ComponentSize.Regular,
                Screen.Qaza,
            )
        }

        showAdContentIfAvailable(
            adItem = adItemState,
            modifier = androidx.compose.foundation.layout.p_2.h(Modifier, 0.0f, 1, null),
        )
    }

    val lambda6 = composableLambdaInstance(
        key = -122748579,
        tracked = false
    ) @Composable { }

    val lambda7 = composableLambdaInstance(
        key = 723002073,
        tracked = false
    ) @Composable {
        // The note text is looked up on every composition, so it follows whatever getString
        // returns at that moment.
        Text(getString(LocalizedStrings.getCalendarStringsDefault().note()))
    }

    val lambda8 = composableLambdaInstance(
        key = -139302088,
        tracked = false
    ) @Composable {
        // Places the progress spinner above the footnote text, with fixed spacing between the two.
        Column(
            verticalArrangement = Arrangement.spacedBy(u2.i_2.h(6)),
            horizontalAlignment = f1.b_2.a.k()
        ) {
            CircularProgressIndicator()
            Text(getString(LocalizedStrings.getCalendarStringsDefault().footnote()))
        }
    }

    /**
     * The RowScope receiver lets this fill row-scoped slots, such as Material 3 button content,
     * which a plain lambda cannot.
     */
    val lambda9 = composableLambdaInstance(
        key = 1346193545,
        tracked = false,
        block = @Composable fun RowScope.() {
            Text(getString(LocalizedStrings.getCalendarStringsDefault().actionLabel()))
        }
    )

    val lambda10 = composableLambdaInstance(
        key = -2093482008,
        tracked = false
    ) @Composable {
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().title())
        )
    }

    val lambda11 = composableLambdaInstance(
        key = 873500652,
        tracked = false
    ) @Composable {
        Icon(
            imageVector = p0.h_2.a(l0.c_2.b_2.a),
        )
    }

    val lambda12 = composableLambdaInstance(
        key = 1285977631,
        tracked = false
    ) @Composable {
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().subtitle())
        )
    }

    val lambda13 = composableLambdaInstance(
        key = 698029347,
        tracked = false
    ) @Composable {
        Icon(
            imageVector = p0.k_2.a(l0.c_2.b_2.a),
        )
    }

    /**
     * This is the same title text as lambda10, but with a RowScope receiver so it fits row-scoped
     * slots.
     */
    val lambda14 = composableLambdaInstance(
        key = 1578929393,
        tracked = false,
        block = @Composable fun RowScope.() {
            Text(
                text = getString(LocalizedStrings.getCalendarStringsDefault().title())
            )
        }
    )

    /**
     * This is the same subtitle as lambda12, in its RowScope form.
     */
    val lambda15 = composableLambdaInstance(
        key = 68846554,
        tracked = false,
        block = @Composable fun RowScope.() {
            Text(
                text = getString(LocalizedStrings.getCalendarStringsDefault().subtitle())
            )
        }
    )

    val lambda16 = composableLambdaInstance(
        key = 830153001,
        tracked = false
    ) @Composable {
        // Shows the heading string. No other field here uses this string.
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().heading())
        )
    }

}
