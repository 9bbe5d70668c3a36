package app.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import alredor.core.SexSettings
import alredor.shared.app.settings.SettingsView

/**
 * Passed as a LazyColumn content lambda. Each call emits the whole item list in a fixed order, and
 * optional items are left out rather than hidden.
 */
class SettingsListBuilder(
    private val settings: SettingsView,
    private val state: State<SettingsUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = lazyColumn.buildSettingsList()

    private fun LazyListScope.buildSettingsList() {
        // Keys must stay unique within the list, because Compose rejects duplicates and uses keys
        // to keep item state across rebuilds.
        item(
            key = "theme",
            content = ThemesItem(settings, state),
        )
        item(
            key = "language",
            content = LanguageItem(settings, state),
        )
        item(
            key = "user_sex",
            content = UserSexItem(
                settings = settings,
                userSex = state.value.settingsData
                    ?.user?.userSex,
            ),
        )
        // This item is left out when settingsData, user or sexSettings is null, or when
        // sexSettings is NoSettings.
        state.value.settingsData
            ?.user?.sexSettings
            ?.takeUnless { it == SexSettings.NoSettings }
        ?.also {
            item(
                key = "sex_settings",
                content = SexSettingsItem(
                    settings = settings,
                    sexSettings = it,
                    state = state,
                ),
            )
        }
        item(
            key = "prayers",
            content = PrayerSettingsItem(
                settings = settings,
                state = state,
            ),
        )
        item(
            key = "quran",
            content = QuranSettingsItem(
                settings = settings,
                state = state,
            ),
        )
        item(
            key = "dhikr",
            content = SettingsPermissionsItem(
                settings = settings,
                state = state,
            ),
        )
        // When settingsData is null, none of the next three items are added.
        state.value.settingsData
            ?.also {
                if (it.extraPermissions.isNotEmpty())
                    item(
                        key = "extra_permissions",
                        content = SettingsExtraPermissionsItem(
                            settings = settings,
                            settingsData = it,
                        ),
                    )
                // The condition covers only widget_color; text_zoom is added whenever settingsData
                // is non-null.
                if (it.isWidgetAvailable)
                item(
                    key = "widget_color",
                    content = SettingsWidgetColorItem(settings = settings, settingsData = it),
                )
                item(
                    key = "text_zoom",
                    content = SettingsEditTextZoomItem(settings, it),
                )
        }
        item(
            key = "app_version",
            content = SettingsResetItem(
                settings = settings,
                state = state,
            ),
        )
    }

}
