/*
 * Keeps the composable slot lambdas for a menu screen as properties of one object, so each lambda
 * is created once, when the object is initialized, and the same instance is reused on every
 * composition. The slots cover the screen title and a top app bar that wraps it, an empty-content
 * placeholder, label and icon pairs for the menu entries, a drawn separator item, and a title plus
 * subtitle for one entry. Labels read `LocalizedStrings.instance` inside the lambda body, so the
 * string is looked up each time the slot composes, not when the object is created.
 */
package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.compose.base.EmptyContent
import app.compose.base.getString
import app.backpress.VectorIcon
import app.icons.ListGlyphIcon
import app.icons.PetIcon
import app.icons.getPlusBadgeIcon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Announcement
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.EventNote
import androidx.compose.material.icons.automirrored.outlined.LibraryBooks
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.ContactPhone
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.QuestionAnswer
import androidx.compose.material.icons.outlined.Settings
import app.resources.LocalizedStrings

internal object MenuContentSingletons
{
    // Also used as the `title` slot of `menuLambda2`. Because that reference sits inside the
    // lambda body, it is read at composition time.
    val menuLambda1                        = @Composable { Text(LocalizedStrings.instance.menuTitle.getString()) }
    // `TopAppBar` is marked experimental in Material3, so using it needs this opt-in.
    @OptIn(ExperimentalMaterial3Api::class)
    val menuLambda2                        = @Composable { TopAppBar(title = menuLambda1) }
    val menuLambda3                        = @Composable { EmptyContent() }

    // From here to `menuLambda23`, the properties come in pairs: a label `Text` followed by its
    // `VectorIcon`.
    val menuLambda4                        = @Composable { Text(LocalizedStrings.instance.firstEntryLabel.getString()) }
    val menuLambda5                        = @Composable { VectorIcon(Icons.AutoMirrored.Outlined.MenuBook) }

    val menuLambda6                        = @Composable { Text(LocalizedStrings.instance.secondEntryLabel.getString()) }
    // `PetIcon` comes from `app.icons`, not from the Material icon set, even though it is reached
    // through `Icons.Filled`.
    val menuLambda7                        = @Composable { VectorIcon(Icons.Filled.PetIcon) }

    val menuLambda8                        = @Composable { Text(LocalizedStrings.instance.thirdEntryLabel.getString()) }
    val menuLambda9                        = @Composable { VectorIcon(Icons.AutoMirrored.Outlined.LibraryBooks) }

    val menuLambda10                       = @Composable { Text(LocalizedStrings.instance.fourthEntryLabel.getString()) }
    val menuLambda11                       = @Composable { VectorIcon(Icons.Outlined.QuestionAnswer) }

    val menuLambda12                       = @Composable { Text(LocalizedStrings.instance.fifthEntryLabel.getString()) }
    val menuLambda13                       = @Composable { VectorIcon(Icons.Outlined.getPlusBadgeIcon) }

    val menuLambda14                       = @Composable { Text(LocalizedStrings.instance.sixthEntryLabel.getString()) }
    val menuLambda15                       = @Composable { VectorIcon(Icons.Outlined.EventAvailable) }

    val menuLambda16                       = @Composable { Text(LocalizedStrings.instance.seventhEntryLabel.getString()) }
    val menuLambda17                       = @Composable { VectorIcon(Icons.Outlined.ListGlyphIcon) }

    val menuLambda18                       = @Composable { Text(LocalizedStrings.instance.eighthEntryLabel.getString()) }
    val menuLambda19                       = @Composable { VectorIcon(Icons.Outlined.Celebration) }

    val menuLambda20                       = @Composable { Text(LocalizedStrings.instance.ninthEntryLabel.getString()) }
    val menuLambda21                       = @Composable { VectorIcon(Icons.AutoMirrored.Outlined.EventNote) }

    val menuLambda22                       = @Composable { Text(LocalizedStrings.instance.tenthEntryLabel.getString()) }
    val menuLambda23                       = @Composable { VectorIcon(Icons.Outlined.Settings) }

    // Separator item: a line of the content color drawn along the bottom edge
    val menuLambda24: @Composable LazyItemScope.() -> Unit = {
        val dividerColor: Color            = LocalContentColor.current
        val dividerModifier: Modifier      = Modifier.height(6.dp)
        val dividerDrawBehind: DrawScope.() -> Unit = remember(dividerColor) {
            {
                // The stroke is 2dp turned into pixels, so at density 2.75 it is 5.5px. The draw
                // lambda around this is remembered with the content color as its key, so it is
                // rebuilt only when that color changes. `density` and `size` are read at draw
                // time.
                val strokePx: Float = 2f * this.density
                // Moves the line's centre up by half a stroke so the whole stroke stays inside the
                // spacer. For example, at density 2.75 the 6dp spacer is 16.5px tall, so y is
                // 13.75 and the stroke covers 11 to 16.5px, flush with the bottom edge.
                val y: Float        = (size.height - strokePx / 2f)
                drawLine(dividerColor, Offset(0f, y), Offset(size.width, y), strokePx)
            }
        }

        Spacer(dividerModifier.drawBehind(dividerDrawBehind))
    }

    // The title and subtitle for one entry are two separate slots, which lets a caller place them
    // on two lines.
    val menuLambda25                       = @Composable { Text(LocalizedStrings.instance.eleventhEntryTitle.getString()) }
    val menuLambda26                       = @Composable { Text(LocalizedStrings.instance.eleventhEntrySubtitle.getString()) }

    // From here on, each pair lists the icon first and the label second.
    val menuLambda27                       = @Composable { VectorIcon(Icons.AutoMirrored.Outlined.Announcement) }
    val menuLambda28                       = @Composable { Text(LocalizedStrings.instance.twelfthEntryLabel.getString()) }

    val menuLambda29                       = @Composable { VectorIcon(Icons.AutoMirrored.Outlined.Chat) }
    // Shows the same string as `menuLambda28`, and `menuLambda29` shows the same icon as
    // `menuLambda27`'s neighbour pair, but each is its own lambda instance.
    val menuLambda30                       = @Composable { Text(LocalizedStrings.instance.twelfthEntryLabel.getString()) }

    val menuLambda31                       = @Composable { VectorIcon(Icons.AutoMirrored.Outlined.Chat) }
    val menuLambda32                       = @Composable { Text(LocalizedStrings.instance.thirteenthEntryLabel.getString()) }

    val menuLambda33                       = @Composable { VectorIcon(Icons.Outlined.ContactPhone) }
    // Pairs with `menuLambda33`, repeating the label of `menuLambda32`.
    val menuLambda34                       = @Composable { Text(LocalizedStrings.instance.thirteenthEntryLabel.getString()) }

    // The last slot draws the same `ContactPhone` icon as `menuLambda33`.
    val menuLambda35                       = @Composable { VectorIcon(Icons.Outlined.ContactPhone) }
}
