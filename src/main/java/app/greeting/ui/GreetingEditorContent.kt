package app.greeting.ui

import analytics.LogScreen
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import alredor.core.ImageSize
import alredor.shared.app.greeting.GreetingEditView
import app.compose.base.LoadImage
import app.compose.base.scaffoldInsets

/**
 * The greeting editor: the chosen photo above two tabs, the cover texts and the extra texts. Nothing
 * is drawn until the editor's first model arrives.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GreetingEditorContent(
    component: GreetingEditView,
    modifier: Modifier = Modifier,
) {
    LogScreen("Greeting: Editor")
    val model by component.models.collectAsState(initial = null)
    val current = model ?: return

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = GreetingEditorComposables.lambda1,
                navigationIcon = {
                    remember(component) { NavigationBarComposable(component) }.renderTopBar()
                },
            )
        },
        contentWindowInsets = scaffoldInsets(),
    ) { paddings ->
        Column(modifier = Modifier.padding(paddings)) {
            // Starts at 1.8 and is overwritten by ImageSlotContent once the photo loads.
            val ratioState = remember { mutableStateOf(1.8f) }
            val imageModifier = Modifier.fillMaxWidth()
            LoadImage(
                url = current.photoId,
                size = ImageSize.Size3X,
                modifier = imageModifier,
                renderContent = ImageSlotContent(imageModifier, ratioState),
            )
            var tab by rememberSaveable { mutableIntStateOf(0) }
            TabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, content = GreetingEditorComposables.lambda2)
                Tab(selected = tab == 1, onClick = { tab = 1 }, content = GreetingEditorComposables.lambda3)
            }
            LazyColumn(modifier = Modifier.weight(1f)) {
                if (tab == 0) {
                    with(GreetingLazyColumnBuilder(current, component)) { buildGreetingList() }
                } else {
                    LazyColumnContent(current, component)(this)
                }
            }
        }
    }
}
