/*
 * Builds the settings screen's lazy list as an ordered series of keyed items, each rendering one
 * section from the shared SettingsView and model state. SettingsListBuilder is passed as a
 * LazyColumn content lambda, so invoke runs with the list's LazyListScope as receiver. The model
 * is read through state.value while the items are declared. That read decides whether the optional
 * items appear: sex settings, extra permissions, widget colour and text zoom.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import alredor.core.SexSettings
import alredor.shared.app.settings.SettingsView

class SettingsListBuilder(
    private val settings: SettingsView,
    private val state: State<SettingsView.Model>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = lazyColumn.buildSettingsList()

    /**
     * Keys must stay unique within the list, because LazyColumn rejects duplicate keys. Stable
     * keys also keep each item's state tied to its section when optional items appear or
     * disappear.
     */
    private fun LazyListScope.buildSettingsList() {
        item(
            key = "theme",
            content = { ThemesItem(settings, state) },
        )
        item(
            key = "language",
            content = { LanguageItem(settings, state) },
        )
        // userSex is passed as null when the model has no settings or no user.
        item(
            key = "user_sex",
            content = {
                UserSexItem(
                view = settings,
                userSex = state.value.settings
                    ?.user?.userSex,
            ) },
        )
        // The sex-settings item is added only when a sexSettings value exists and is not
        // SexSettings.None. A null settings, user or sexSettings also skips it. The item captures
        // the value read here.
        state.value.settings
            ?.user?.sexSettings
            ?.takeUnless { it == SexSettings.None }
        ?.also {
            item(
                key = "sex_settings",
                content = {
                    SexSettingsItem(
                    settingsView = settings,
                    settings = it,
                    state = state,
                ).run { renderItem() } },
            )
        }
        item(
            key = "prayers",
            content = {
                PrayerSettingsItem(
                settingsView = settings,
                state = state,
            ).run { renderItem() } },
        )
        item(
            key = "quran",
            content = {
                QuranSettingsItem(
                settingsView = settings,
                state = state,
            ).run { renderItem() } },
        )
        item(
            key = "dhikr",
            content = {
                SettingsPermissionsItem(
                view = settings,
                state = state,
            ).render(this) },
        )
        // When settings is null, the extra permissions, widget colour and text zoom items are all
        // left out.
        state.value.settings
            ?.also {
                if (it.extraPermissions.isNotEmpty())
                    item(
                        key = "extra_permissions",
                        content = {
                            SettingsExtraPermissionsItem(
                            view = settings,
                            settings = it,
                        ).render(this) },
                    )
                // This unbraced if governs only the widget item. Text zoom below is added whenever
                // settings is non-null.
                if (it.isWidgetAvailable)
                item(
                    key = "widget_color",
                    content = { SettingsWidgetColorItem(view = settings, settings = it).render(this) },
                )
                item(
                    key = "text_zoom",
                    content = { SettingsEditTextZoomItem(settings, it).render(this) },
                )
        }
        // Added after every conditional item and regardless of null settings, so the reset section
        // always closes the list.
        item(
            key = "app_version",
            content = {
                SettingsResetItem(
                view = settings,
                state = state,
            ).render(this) },
        )
    }

}
