package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import modifiers.debounceClick
import alredor.shared.app.menu.MenuComponent

class PrayerMenuList(
    private val menu: MenuComponent,
    private val state: State<MenuUiState>,
) {
    /**
     * Row order here is the on-screen order; every key must be unique, since Compose rejects
     * duplicate keys in one lazy list.
     */
    fun renderList(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            item(key = "prayer_book") {
                MivaVanRow(menu).renderMivaVanRow(this)
            }
            // A disabled flag drops the row and its key entirely, so the rows that stay keep their
            // scroll positions.
            if (state.value.isIxvoNorEnabled) {
                item(key = "dua_book") {
                    IxvoNorRow(menu).renderIxvoNorRow(this)
                }
            }
            if (state.value.isLessonsEnabled) {
                item(key = "lessons") {
                    LessonsRow(menu).renderLessonsRow(this)
                }
            }
            // The questions row also receives state, unlike the other feature rows, which receive
            // only the menu.
            if (state.value.isQuestionsEnabled) {
                item(key = "questions") {
                    QuestionsRow(menu, state).renderQuestionsRow(this)
                }
            }
            item(key = "community") {
                // The trailing content reads state, so this row changes with the state while its
                // headline and icon come from shared singletons.
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = CommunityClickRef(menu),
                    ),
                    headlineContent = MenuContentSingletons.instance.getMenuLambda12(),
                    leadingContent = MenuContentSingletons.instance.getMenuLambda13(),
                    trailingContent = { CommunityItemContent(state) },
                )
            }
            item(key = "qadas") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::onClickPrayerChecker,
                    ),
                    headlineContent = MenuContentSingletons.instance.getMenuLambda14(),
                    leadingContent = MenuContentSingletons.instance.getMenuLambda15(),
                    trailingContent = null,
                )
            }
            item(key = "dhikr_count") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::onClickDhikrCount,
                    ),
                    headlineContent = MenuContentSingletons.instance.getMenuLambda16(),
                    leadingContent = MenuContentSingletons.instance.getMenuLambda17(),
                    trailingContent = null,
                )
            }
            item(key = "greeting") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::onClickGreeting,
                    ),
                    headlineContent = MenuContentSingletons.instance.getMenuLambda18(),
                    leadingContent = MenuContentSingletons.instance.getMenuLambda19(),
                    trailingContent = null,
                )
            }
            item(key = "hijri_calendar") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::onClickHijriCalendar,
                    ),
                    headlineContent = MenuContentSingletons.instance.getMenuLambda20(),
                    leadingContent = MenuContentSingletons.instance.getMenuLambda21(),
                    trailingContent = null,
                )
            }
            item(key = "app_settings") {
                SettingsRow(menu).renderSettingsRow(this)
            }
            // The divider has no click handler and separates the navigation rows above from the
            // contact rows below.
            item(
                key = "contact_divider",
                content = MenuContentSingletons.instance.getMenuLambda24(),
            )
            item(key = "advertising") {
                ContactPromotionRow(menu).renderContactPromotionRow(this)
            }
            // An empty socials list omits the row rather than showing an empty block; contacts
            // below follow the same rule.
            if (state.value.socials.isNotEmpty()) {
                item(key = "socials") {
                    SocialsRow(menu, state).renderSocialsRow(this)
                }
            }
            if (state.value.contacts.isNotEmpty()) {
                item(key = "contacts") {
                    ContactsRow(menu, state).renderContactsRow(this)
                }
            }
        }
    }
}
