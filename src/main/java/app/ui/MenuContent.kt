/*
 * Renders the menu area with Compose. The root composable shows whichever child the Decompose
 * router currently has on top. The menu screen pairs a scaffolded menu list with an adaptive modal
 * sheet. The component's model drives both: its dialogOptions value decides whether the sheet is
 * shown and which list it holds. State flows from the model into the sheet's visibility, and
 * dismissing the sheet flows back as a call to component.close(). Clicks on sheet rows hand the
 * chosen contact or social back to the component.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import analytics.LogScreen
import app.backpress.HandleBackPress
import app.checker.CheckerRootContent
import app.community.feed.CommunityRootContent
import app.compose.base.EmptyContent
import app.compose.base.scaffoldInsets
import app.compose.base.stringResource
import app.content.LessonsContent
import app.dhikr.compose.DhikrRootContent
import app.ixvonor.IxvoNorContent
import app.greeting.ui.GreetingRootContent
import app.post.ui.ViewPostContent
import app.resources.strings
import app.state.MivaVanContent
import app.ui.settings.SettingsRootContent
import calendar2.HijriCalendarContent
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.db.AppContact
import kotlinx.coroutines.flow.collectLatest
import alredor.shared.app.menu.MenuComponent
import alredor.shared.app.menu.MenuRootComponent
import alredor.shared.app.menu.MenuState
import question.QuestionListContent
import sheet.AdaptiveModalSheetLayout
import sheet.SheetValue
import sheet.rememberAdaptiveModalSheetState

@Composable
fun MenuRootContent(
        component: MenuRootComponent,
        modifier: Modifier = Modifier
) {
        // Children draws the active entry of the router's stack. Each known child type is matched
        // to its own content composable, and all of them receive the same modifier. Any child type
        // not listed here falls to the else branch and draws nothing.
        Children(component.router) { route ->
                when (val child = route.instance) {
                        is MenuRootComponent.Child.MenuChild -> MenuContent(child.component, modifier)
                        is MenuRootComponent.Child.MivaVanChild -> MivaVanContent(child.component, modifier)
                        is MenuRootComponent.Child.PrayerCheckerChild -> CheckerRootContent(child.component, modifier)
                        is MenuRootComponent.Child.HijriCalendarChild -> HijriCalendarContent(child.component, modifier)
                        is MenuRootComponent.Child.DhikrCountChild -> DhikrRootContent(child.component, modifier)
                        is MenuRootComponent.Child.IxvoNorChild -> IxvoNorContent(child.component, modifier)
                        is MenuRootComponent.Child.GreetingChild -> GreetingRootContent(child.component, modifier)
                        is MenuRootComponent.Child.LessonsChild -> LessonsContent(child.component, modifier)
                        is MenuRootComponent.Child.QuestionsChild -> QuestionListContent(child.component, modifier)
                        is MenuRootComponent.Child.QuestionChild -> ViewPostContent(child.component, modifier)
                        is MenuRootComponent.Child.CommunityChild -> CommunityRootContent(child.component, modifier)
                        is MenuRootComponent.Child.SettingsChild -> SettingsRootContent(child.component, modifier)
                        else -> {}
                }
        }
}

@Composable
fun MenuContent(
        component: MenuComponent,
        modifier: Modifier = Modifier
) {
        LogScreen("App menu")
        // The State object is kept alongside the delegated value because it is passed whole to
        // MenuScaffoldContent, which can then read the model itself.
        val uiState = component.model.subscribeAsState()
        val state by uiState
        // The sheet starts Hidden. Every requested value change is accepted, since the lambda
        // returns true. A change to Hidden also calls component.close() before it is accepted, so
        // the component learns the sheet was dismissed.
        val sheetState = rememberAdaptiveModalSheetState(
                initialValue = SheetValue.Hidden,
                confirmValueChange = { sheetValue ->
                        if (sheetValue == SheetValue.Hidden) {
                                component.close()
                        }
                        true
                }
        )
        // This is the effect key, so the effect below restarts whenever dialogOptions changes.
        val menuState = state.dialogOptions
        // collectLatest cancels an unfinished show or hide animation when a newer state arrives.
        // For example, switching from ShowContacts to Idle mid-animation ends with hide(). Every
        // state other than Idle, including states that draw nothing below, calls show().
        LaunchedEffect(menuState) {
                // Keep the sheet visibility in sync with the current menu state
                snapshotFlow { state.dialogOptions }.collectLatest { sheet ->
                        if (sheet == MenuState.Idle) sheetState.hide() else sheetState.show()
                }
        }
        // Back handling receives the sheet state together with the same close callback that
        // dismissal triggers.
        HandleBackPress(sheetState, component::close)

        AdaptiveModalSheetLayout(
                sheetContent = {
                        when (val sheet = state.dialogOptions) {
                                // Idle still supplies EmptyContent, so the sheet has something to
                                // lay out while it is hidden.
                                MenuState.Idle -> {
                                        EmptyContent()
                                }

                                is MenuState.ShowContacts -> {
                                        ContactsSheet(sheet, component)
                                }

                                is MenuState.ShowSocials -> {
                                        SocialsSheet(sheet, component)
                                }

                                else -> {}
                        }
                },
                modifier = modifier,
                sheetState = sheetState,
                content = {
                        Scaffold(
                                contentWindowInsets = scaffoldInsets(),
                                topBar = {
                                        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
                                },
                                bottomBar = {
                                        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                                }
                        ) { paddingValues ->
                                // Each row forwards its click to the component.
                                MenuScaffoldContent(component, uiState).renderScaffold(paddingValues)
                        }
                }
        )
}

@Composable
private fun SocialsSheet(
        state: MenuState.ShowSocials,
        component: MenuComponent
) {
        // Each social becomes one clickable row, shown in list order with a label from
        // getContactLabel. A click sends that social to component.dispatch. An empty list leaves
        // the sheet blank.
        LazyColumn {
                items(state.socials) { social ->
                        ListItem(
                                headlineContent = { Text(getContactLabel(social)) },
                                modifier = Modifier.clickable { component.dispatch(social) }
                        )
                }
        }
}

@Composable
private fun ContactsSheet(
        state: MenuState.ShowContacts,
        component: MenuComponent
) {
        // This works like the socials sheet, except that a clicked contact is sent to
        // component.onEvent rather than dispatch.
        LazyColumn {
                items(state.contacts) { contact ->
                        ListItem(
                                headlineContent = { Text(getContactLabel(contact)) },
                                modifier = Modifier.clickable { component.onEvent(contact) }
                        )
                }
        }
}
