/*
 * Shows the Quran setup step as a pick list and switches on state.stage between a list of books
 * and a list of reciters. A tapped row is passed back to the QuranView component: books through
 * showSelectedBook and reciters through showReciterList. This composable keeps no selection of its
 * own. A new state with a different stage swaps the visible list with a crossfade. While extra
 * files download, a dialog is shown on top of either list.
 */
package app.quran.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import analytics.LogScreen
import app.compose.base.clickableWithState
import app.compose.base.debounceClick
import app.compose.base.localized
import app.compose.base.rememberDoubleClickState
import app.backpress.VectorImage
import app.backpress.loadImage
import app.backpress.loadSizedImage
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import app.measure.ApiPathBuilder
import app.quran.loader.coverPath
import app.quran2.QuranText
import app.quran2.Reciter2
import app.db.QuranReciter
import app.quran2.ContentType
import app.quran2.QuranMushaf
import alredor.core.ImageSize
import alredor.shared.app.quran.QuranInitialSetup
import alredor.shared.app.quran.QuranView

@Composable
fun QuranSetupContent(
    state: QuranInitialSetup.SetupQuranAndReciter,
    component: QuranView,
    modifier: Modifier = Modifier,
) {
    LogScreen("quran book needs setup")

    // One state object is remembered across recompositions and shared by every book row, so all
    // rows go through the same clickableWithState instance rather than one each.
    val clickWithState = rememberDoubleClickState()
    // Crossfade animates whenever state.stage changes; any stage other than Book and Reciter falls
    // to the empty else branch and shows nothing.
    Crossfade(targetState = state.stage, modifier = modifier) { screen ->
        when (screen) {
            ContentType.Book -> {
                LazyColumn {
                    // filterIsInstance drops every entry of state.books that is not a Reciter2; a
                    // Reciter2 that is neither QuranText nor QuranMushaf matches no branch below
                    // and gets an empty leading slot.
                    items(state.books.filterIsInstance<Reciter2>()) { item ->
                        ListItem(
                            headlineContent = { Text(item.name.localized()) },
                            leadingContent = {
                                when (item) {
                                    is QuranText -> {
                                        // QuranText rows get a vector icon tinted to the
                                        // surrounding content color, while QuranMushaf rows load a
                                        // cover image.
                                        VectorImage(
                                            Icons.AutoMirrored.Filled.MenuBook,
                                            Modifier.size(48.dp),
                                            colorFilter = ColorFilter.tint(LocalContentColor.current),
                                        )
                                    }

                                    is QuranMushaf -> {
                                        // The cover URL is built from the mushaf's path and drawn
                                        // at the same 48dp as the text icon, so both kinds of row
                                        // line up.
                                        loadImage(ApiPathBuilder.coverPath(item.path), Modifier.size(48.dp))
                                    }
                                }
                            },
                            modifier = Modifier.clickableWithState(clickWithState) {
                                component.showSelectedBook(item)
                            },
                        )
                    }
                }
            }

            ContentType.Reciter -> {
                LazyColumn {
                    // Only QuranReciter entries are listed; each row shows the first photo, so a
                    // reciter with no photos passes null to loadSizedImage.
                    items(state.reciters.filterIsInstance<QuranReciter>()) { item ->
                        ListItem(
                            headlineContent = { Text(item.name.localized()) },
                            leadingContent = {
                                loadSizedImage(
                                    item.photos.firstOrNull(),
                                    ImageSize.Size1X,
                                    Modifier.size(48.dp).clip(CircleShape),
                                )
                            },
                            modifier = Modifier.debounceClick {
                                component.showReciterList(item)
                            },
                        )
                    }
                }
            }

            else -> {}
        }
    }

    // The dialog is drawn outside the Crossfade, so it overlays either list. Its onDismissRequest
    // does nothing, so back presses and outside taps leave it open until a state arrives with
    // downloadingExtraFiles false.
    if (state.downloadingExtraFiles) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = {},
            text = {},
        )
    }
}
