package alredor.shared.app.settings

import app.broadcast.ComponentContext
import app.quran.Database
import alredor.core.AppUser
import alredor.core.SexSettings
import alredor.shared.app.settings.SettingsStore.SettingsEffect
import alredor.shared.app.settings.SettingsStore.SettingsState
import prayer.buildPrayerSchedule

/**
 * Mapper to map [SettingsState] from [SettingsStore] to [SettingsView.SettingsModel]
 */
internal val stateToModelMapper: (SettingsState) -> SettingsView.SettingsModel = {
    SettingsView.SettingsModel(
        settings = it.settings,
        options = it.options,
    )
}

/**
 * This when has no else branch, so each new SettingsEffect needs its own event here before this
 * compiles.
 */
internal val intentToOutputMapper: (SettingsEffect) -> SettingsView.SettingsEvent = {
    when (it) {
        SettingsEffect.NavigateToPrayerSettings -> SettingsView.SettingsEvent.OnOpenPrayerSettings
        SettingsEffect.NavigateToQuranSettings -> SettingsView.SettingsEvent.OnOpenQuranSettings
        SettingsEffect.NavigateToDhikrSettings -> SettingsView.SettingsEvent.OnOpenDhikrSettings
    }
}

/**
 * Returns the interface so callers depend only on SettingsView, not on SettingsComponentImpl.
 */
fun create(
    componentContext: ComponentContext,
    dependencies: SettingsView.SettingsDependencies,
    navigateBack: () -> Unit,
): SettingsView =
    SettingsComponentImpl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack,
    )

/**
 * Mapper to map [AppUser] to [SettingsChoice], taking prayer methods from [Database]
 */
internal fun AppUser.toSettingsModel(userSettings: Database): SettingsChoice =
    when (val settings = sexSettings) {
        is SexSettings.NoSettings -> SettingsChoice.NoneChoice
        is SexSettings.MaleSettings -> {
            // Only the first place is used. first() throws on an empty list, and executeAsOne
            // throws unless the method id matches exactly one row.
            val prayerTime =
                places.first().run {
                    buildPrayerSchedule(
                        place = this,
                        method =
                            userSettings.prayerMethods
                                .getById(this.methodNameId)
                                .executeAsOne(),
                    ).prayerTimes
                }
            SettingsChoice.MaleChoice(
                sexSettings = settings,
                prayerTime = prayerTime,
            )
        }

        is SexSettings.FemaleSettings -> SettingsChoice.FemaleChoice(settings)
    }
