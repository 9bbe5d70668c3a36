package app.greeting.ui

import analytics.AnalyticsLoggerLocal
import analytics.LogScreen
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LeadingIconTab
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import alredor.shared.app.greeting.GreetingEditOption
import alredor.shared.app.greeting.GreetingEditView
import app.backpress.RichText
import app.compose.base.getString
import app.compose.base.scaffoldInsets
import app.resources2.MainResources
import textstyle.TextEntry

/**
 * The greeting editor: the card (the chosen photo with the texts placed on it) above the section
 * chosen in the top bar's tabs: the texts to place and send, or the font, colour and style of the text
 * being edited. The top bar's share button hands the card's image to the share sheet. Nothing is
 * drawn until the editor's first model arrives.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GreetingEditorContent(
    component: GreetingEditView,
    modifier: Modifier = Modifier,
) {
    LogScreen("Greeting: Editor")
    val modelState = component.models.collectAsState(initial = null)
    val current = modelState.value ?: return
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val analytics = AnalyticsLoggerLocal.current
    val sharing = remember { mutableStateOf(false) }
    val bitmapProvider = remember { mutableStateOf<(() -> Bitmap?)?>(null) }
    val editorTab = remember { mutableStateOf(EditorTab.Texts) }
    // Without a text being edited, the sections show a blank text in the chosen colour.
    val entry = (current.editingOption as? GreetingEditOption.EditGreeting)?.text
        ?: TextEntry(current.textColor)

    if (sharing.value) {
        // While the card is shared it shows alone, without handles, as its image is drawn.
        GreetingCanvas(current, component, true, bitmapProvider)
        return
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    ScrollableTabRow(
                        selectedTabIndex = editorTab.value.ordinal,
                        containerColor = Color.Transparent,
                        edgePadding = 0.dp,
                    ) {
                        for (tab in EditorTab.entries) {
                            LeadingIconTab(
                                selected = editorTab.value == tab,
                                onClick = remember(tab) { EditorSectionLambda(tab, editorTab) },
                                text = { GreetingTextComposable(tab).renderText() },
                                icon = { GreetingIconComposable(tab).renderIcon() },
                            )
                        }
                    }
                },
                navigationIcon = {
                    remember(component) { NavigationBarComposable(component) }.renderTopBar()
                },
                actions = {
                    val share = remember(component) {
                        ShareGreetingLambda(scope, sharing, bitmapProvider, context, analytics, modelState)
                    }
                    IconButton(onClick = share, enabled = !sharing.value) {
                        Icon(Icons.Filled.Share, contentDescription = getString(MainResources.share))
                    }
                },
            )
        },
        contentWindowInsets = scaffoldInsets(),
    ) { paddings ->
        Column(modifier = Modifier.padding(paddings)) {
            // The card and the section share the height; the card keeps its photo's shape.
            GreetingCanvas(
                current,
                component,
                sharing.value,
                bitmapProvider,
                Modifier.weight(1f, fill = false).align(Alignment.CenterHorizontally),
            )
            if (current.extraText.isNotEmpty()) {
                RichText(
                    current.extraText,
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    entities = current.extraEntities,
                    maxLines = 2,
                )
            }
            Box(modifier = Modifier.weight(1f)) {
                when (editorTab.value) {
                    EditorTab.Texts -> GreetingTextsSection(current, component)
                    EditorTab.Font -> GreetingFontSection(entry, component)
                    EditorTab.TextColor -> GreetingColorSection(entry, current, component)
                    EditorTab.Style -> GreetingStyleSection(entry, component)
                }
            }
        }
    }
}
