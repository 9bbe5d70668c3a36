/*
 * Runs the Quran step of onboarding as a two-step picker. The OnboardingView model decides whether
 * a list of books or a list of reciters is shown, and row taps go back to the component as
 * selectBook or selectReciter. Both screens read the same OnboardingModel and show a blocking
 * dialog while downloadingExtraFiles is true, and only the book screen has a finish button.
 */
package onboarding

import analytics.LogScreen
import app.backpress.GradientAnimatedButton
import app.backpress.loadImage
import app.backpress.loadSizedImage
import app.backpress.SetupScreenBody
import app.compose.base.clickableWithState
import app.compose.base.debounceClick
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.compose.base.localized
import app.compose.base.rememberDoubleClickState
import app.measure.ApiPathBuilder
import app.quran.loader.coverPath
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import alredor.core.ImageSize
import alredor.shared.app.onboarding.OnboardingView

@Composable
fun SetupQuranContent(
    component: OnboardingView,
) {
    // subscribeAsState exposes the component's model as Compose state, so each new model value
    // recomposes this screen and the branch below.
    val state by component.model.subscribeAsState()
    // Keyed on selectedBook, so a null book shows the book list and any non-null book crossfades
    // to the reciter list.
    Crossfade(state.selectedBook) { book ->
        if (book == null) {
            SetupQuranBook(state, component)
        } else {
            SetupQuranReciter(state, component)
        }
    }
}

@Composable
private fun SetupQuranBook(
    state: OnboardingView.OnboardingModel,
    component: OnboardingView,
) {
    LogScreen("Setup: quran book")
    // One double-click state is shared by every book row and the finish button, so row taps and
    // finish go through the same guard.
    val doubleClickState = rememberDoubleClickState()

    SetupScreenBody(
        title = SetupQuranContentSingletons.lambda2,
        content = {
            LazyColumn {
                // Adds one row per entry in state.books, with a 48 dp cover whose URL
                // ApiPathBuilder.coverPath builds from the book's path.
                items(state.books) {
                    ListItem(
                        headlineContent = {
                            Text(it.name.localized())
                        },
                        leadingContent = {
                            loadImage(url = ApiPathBuilder.coverPath(it.path), modifier = Modifier.size(48.dp))
                        },
                        modifier = Modifier.clickableWithState(doubleClickState) {
                            // Passes the tapped book to the component, and the switch to the
                            // reciter step happens only when the published model carries a
                            // selected book.
                            component.selectBook(it)
                        }
                    )
                }
            }
        },
        action = {
            GradientAnimatedButton(
                text = SetupQuranContentSingletons.lambda3,
                onClick = { doubleClickState.handleClick(component::finish) },
                enabled = doubleClickState.isEnabled,
            )
        },
    )

    if (state.downloadingExtraFiles)
        // The empty dismiss handler keeps the dialog up through back presses and outside taps; it
        // closes only when downloadingExtraFiles turns false in the model.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = SetupQuranContentSingletons.lambda4,
            title = SetupQuranContentSingletons.lambda5,
            text = SetupQuranContentSingletons.lambda6,
        )
}

@Composable
fun SetupQuranReciter(
    state: OnboardingView.OnboardingModel,
    component: OnboardingView,
) {
    // Unlike the book step, this screen gets no action button, so the reciter rows are its only
    // controls.
    LogScreen("Setup: quran reciter")
    SetupScreenBody(
        title = SetupQuranContentSingletons.lambda8,
        content = {
            LazyColumn {
                // firstOrNull gives null for a reciter with no photos instead of throwing on an
                // empty list, and the photo is clipped to a 48 dp circle.
                items(state.reciters) {
                    ListItem(
                        headlineContent = {
                            Text(it.name.localized())
                        },
                        leadingContent = {
                            loadSizedImage(it.photos.firstOrNull(), size = ImageSize.Size1X, modifier = Modifier.size(48.dp).clip(CircleShape))
                        },
                        modifier = Modifier.debounceClick {
                            // Reciter taps use debounceClick rather than the shared double-click
                            // state from the book step.
                            component.selectReciter(it)
                        }
                    )
                }
            }
        }
    )

    // Shows the same non-dismissable download dialog as the book step, for as long as
    // downloadingExtraFiles stays true.
    if (state.downloadingExtraFiles)
        AlertDialog(
            onDismissRequest = { },
            confirmButton = SetupQuranContentSingletons.lambda9,
            title = SetupQuranContentSingletons.lambda10,
            text = SetupQuranContentSingletons.lambda11,
        )
}
