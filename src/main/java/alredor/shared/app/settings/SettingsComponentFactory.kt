/*
 * Connects the settings store to its view. stateToModelMapper turns store state into the view
 * model, and intentToOutputMapper turns store effects into screen events. create returns the
 * component behind the SettingsView interface. toSettingsModel turns the user's sex settings into
 * the choice shown in the selection.
 */
package alredor.shared.app.settings

import app.broadcast.ComponentContext
import app.db.AppDatabase
import alredor.core.AppUser
import alredor.core.SexSettings
import app.shared.buildPrayerSchedule
import prayer.ExtendedStore

/**
 * Mapper to map [SettingsContract.State] from [SettingsContract] to [SettingsView.Model]
 */
internal val stateToModelMapper: (SettingsContract.State) -> SettingsView.Model = {
    SettingsView.Model(
        settings = it.settings,
        options = it.options,
    )
}

/**
 * This when has no else branch, so each new SettingsContract.Effect needs its own event here before this
 * compiles.
 */
internal val intentToOutputMapper: (SettingsContract.Effect) -> SettingsView.SettingsEvent = {
    when (it) {
        SettingsContract.Effect.OnOpenPrayerSettings -> SettingsView.SettingsEvent.OnOpenPrayerSettings
        SettingsContract.Effect.OnOpenQuranSettings -> SettingsView.SettingsEvent.OnOpenQuranSettings
        SettingsContract.Effect.OnOpenDhikrSettings -> SettingsView.SettingsEvent.OnOpenDhikrSettings
    }
}

/**
 * Callers get only the SettingsView interface. Both dismiss and navigateBack on the component run
 * the navigateBack passed here.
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
 * Mapper to map [AppUser] to [SettingsChoice], taking prayer methods from [AppDatabase]
 */
internal fun AppUser.toSettingsModel(userSettings: AppDatabase): SettingsChoice =
    when (val settings = sexSettings) {
        is SexSettings.None -> SettingsChoice.None
        is SexSettings.MaleSettings -> {
            // Only the first stored place is used, and first() throws if places is empty.
            // executeAsOne throws unless exactly one method row matches methodNameId, and the cast
            // fails if prayerTimes is not an ExtendedStore.
            val prayerTime =
                places.first().run {
                    buildPrayerSchedule(
                        place = this,
                        method =
                            userSettings.prayerMethodQueries
                                .findByNameId(this.methodNameId)
                                .executeAsOne(),
                    ).prayerTimes as ExtendedStore
                }
            SettingsChoice.MaleSettings(
                settings = settings,
                prayerTimes = prayerTime,
            )
        }

        is SexSettings.FemaleSettings -> SettingsChoice.FemaleSettings(settings)
    }
