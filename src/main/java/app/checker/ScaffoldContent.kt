/*
 * Builds the top app bar by filling its title, navigation icon and actions slots with
 * TitleContentLambda, BottomBarSlot and TopBarContent. All three read the same state and the last
 * two share the same view, so a single model change can redraw every slot.
 */
package app.checker

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.DoubleClickState
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class ScaffoldContent(
    private val showCount: Boolean,
    private val state: State<*>,
    private val doubleClick: DoubleClickState,
    private val view: CalendarView,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun content() {
        TopAppBar(
            title =
                {
                    TitleContentLambda(
                        showCount,
                        state,
                    ).content()
                },
            navigationIcon =
                {
                    BottomBarSlot(
                        doubleClick,
                        state,
                        view,
                    ).content()
                },
            actions =
                {
                    with(TopBarContent(state, view)) {
                        // TopBarContent.content is a RowScope extension, so it is called on the
                        // actions row receiver.
                        this@TopAppBar.content()
                    }
                },
        )
    }
}
