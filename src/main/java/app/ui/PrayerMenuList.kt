/*
 * Declares the menu's lazy list rows from a MenuComponent and its model state. Nine rows are
 * emitted on every call: prayer book, community, qadas, dhikr count, greeting, hijri calendar,
 * settings, contact divider and advertising. Five more rows (dua book, lessons, questions,
 * socials, contacts) appear only when the model's flags are set or its lists are non-empty. Clicks
 * reach MenuComponent through debounceClick. Row bodies come from per-row helper classes or from
 * shared lambdas in MenuContentSingletons.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

class PrayerMenuList(
    private val menu: MenuComponent,
    private val state: State<MenuComponent.Model>,
) {
    /**
     * The state.value fields are read each time this builder runs, so the set of conditional rows
     * follows the model as of that run. Row order is the order of the item calls below.
     */
    fun renderList(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            // Each key must be unique within the list, because a lazy list rejects duplicate keys.
            // Stable keys let rows keep their identity when conditional rows come and go.
            item(key = "prayer_book") {
                MivaVanRow(menu).run { renderMivaVanRow() }
            }
            // For example, with isIxvoNorAvailable false and the other two flags true, the order
            // is prayer_book, lessons, questions, community and so on. A hidden row leaves no gap.
            if (state.value.isIxvoNorAvailable) {
                item(key = "dua_book") {
                    IxvoNorRow(menu).run { renderIxvoNorRow() }
                }
            }
            if (state.value.isLessonsAvailable) {
                item(key = "lessons") {
                    LessonsRow(menu).run { renderLessonsRow() }
                }
            }
            if (state.value.isQuestionsAvailable) {
                item(key = "questions") {
                    QuestionsRow(menu, state).run { renderQuestionsRow() }
                }
            }
            // Among the fixed rows built directly here, only community has trailing content that
            // reads the model state. Its click goes through a CommunityClickRef object rather than
            // a method reference.
            item(key = "community") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = CommunityClickRef(menu),
                    ),
                    headlineContent = MenuContentSingletons.menuLambda12,
                    leadingContent = MenuContentSingletons.menuLambda13,
                    trailingContent = { CommunityItemContent(state) },
                )
            }
            item(key = "qadas") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::showPrayerChecker,
                    ),
                    headlineContent = MenuContentSingletons.menuLambda14,
                    leadingContent = MenuContentSingletons.menuLambda15,
                    trailingContent = null,
                )
            }
            item(key = "dhikr_count") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::onRetry,
                    ),
                    headlineContent = MenuContentSingletons.menuLambda16,
                    leadingContent = MenuContentSingletons.menuLambda17,
                    trailingContent = null,
                )
            }
            item(key = "greeting") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::showGreeting,
                    ),
                    headlineContent = MenuContentSingletons.menuLambda18,
                    leadingContent = MenuContentSingletons.menuLambda19,
                    trailingContent = null,
                )
            }
            item(key = "hijri_calendar") {
                ListItem(
                    modifier = Modifier.debounceClick(
                        onClick = menu::showHijriCalendar,
                    ),
                    headlineContent = MenuContentSingletons.menuLambda20,
                    leadingContent = MenuContentSingletons.menuLambda21,
                    trailingContent = null,
                )
            }
            item(key = "app_settings") {
                SettingsRow(menu).run { renderSettingsRow() }
            }
            // The divider row takes its whole body from a shared singleton lambda and has no click
            // handler.
            item(
                key = "contact_divider",
                content = MenuContentSingletons.menuLambda24,
            )
            item(key = "advertising") {
                ContactPromotionRow(menu).run { renderContactPromotionRow() }
            }
            // An empty socials list emits nothing for this section. The same rule applies to
            // contacts below.
            if (state.value.socials.isNotEmpty()) {
                item(key = "socials") {
                    SocialsRow(menu, state).run { renderSocialsRow() }
                }
            }
            if (state.value.contacts.isNotEmpty()) {
                item(key = "contacts") {
                    ContactsRow(menu, state).run { renderContactsRow() }
                }
            }
        }
    }
}
