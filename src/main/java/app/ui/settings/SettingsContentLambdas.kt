/*
 * Keeps ready-made composable lambdas as fields of one singleton, so each field holds a single
 * lambda instance for the process that callers can pass as slot content. Text slots resolve their
 * string through localizedStrings and getString while composing, so the label follows whatever
 * those return on each recomposition. The item labels also pass the ambient LocalTextStyle through
 * withRegularFont. The remaining fields supply an empty slot, check-mark icons for
 * animated-visibility slots, and icon-plus-label contents that run with a RowScope receiver.
 */
package app.ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.backpress.VectorIcon
import app.compose.base.EmptyContent
import app.compose.base.getString
import app.compose.base.withRegularFont
import app.icons.FaceGlyphIcon
import app.icons.getPersonIcon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import app.resources.localizedStrings

object SettingsContentLambdas {
    /**
     * The title passes no style, so it keeps the text style supplied by the enclosing component.
     */
    val lambda1 =
        @Composable {
            Text(text = getString(localizedStrings().screenTitle))
        }

    /**
     * Slot content for places that need a lambda but should show nothing; it defers entirely to
     * EmptyContent.
     */
    val lambda2 =
        @Composable {
            EmptyContent()
        }

    /**
     * Item labels from here to lambda12 read LocalTextStyle.current at the call site, so the style
     * handed to withRegularFont is the one in effect where the slot is composed.
     */
    val lambda3 =
        @Composable {
            Text(text = getString(localizedStrings().firstItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda4 =
        @Composable {
            Text(text = getString(localizedStrings().secondItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda5 =
        @Composable {
            Text(text = getString(localizedStrings().thirdItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda6 =
        @Composable {
            Text(text = getString(localizedStrings().fourthItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda7 =
        @Composable {
            Text(text = getString(localizedStrings().fifthItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda8 =
        @Composable {
            Text(text = getString(localizedStrings().sixthItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda9 =
        @Composable {
            Text(text = getString(localizedStrings().seventhItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda10 =
        @Composable {
            Text(text = getString(localizedStrings().eighthItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda11 =
        @Composable {
            Text(text = getString(localizedStrings().ninthItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    val lambda12 =
        @Composable {
            Text(text = getString(localizedStrings().tenthItemLabel), style = withRegularFont(LocalTextStyle.current))
        }

    /**
     * The AnimatedVisibilityScope receiver means this can only be invoked as AnimatedVisibility
     * content; the primary tint is read from the theme on each composition.
     */
    val lambda13: @Composable AnimatedVisibilityScope.() -> Unit = {
        VectorIcon(imageVector = Icons.Filled.Check, tint = MaterialTheme.colorScheme.primary)
    }

    val lambda14: @Composable AnimatedVisibilityScope.() -> Unit = {
        VectorIcon(imageVector = Icons.Filled.Check, tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * Although the receiver is already a RowScope, an inner Row groups icon and label; spacedBy
     * puts 4 dp only between the two children, not before or after them.
     */
    val lambda15: @Composable RowScope.() -> Unit = {
        val f =
            Arrangement.spacedBy(4.dp)
        Row(
            horizontalArrangement = f,
        ) {
            VectorIcon(imageVector = Icons.Filled.getPersonIcon())
            Text(text = getString(localizedStrings().firstButtonLabel))
        }
    }

    val lambda16: @Composable RowScope.() -> Unit = {
        val f =
            Arrangement.spacedBy(4.dp)
        Row(
            horizontalArrangement = f,
        ) {
            // Unlike lambda15, this takes its icon from the Outlined set rather than Filled.
            VectorIcon(imageVector = Icons.Outlined.FaceGlyphIcon)
            Text(text = getString(localizedStrings().secondButtonLabel))
        }
    }
}
