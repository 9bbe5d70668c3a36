package alredor.shared.app.prayertimes

import app.broadcast.ComponentContext

fun create(
    componentContext: ComponentContext,
    dependencies: PrayerTimesView.ViewDependencies,
    navigateBack: () -> Unit,
): PrayerTimesView {
    val settings = PrayerSettingsComponentImpl(componentContext, dependencies, navigateBack)
    return settings
}

/**
 * Copies the state into the model field for field.
 */
val stateToModel: (PrayerSettingsState) -> PrayerTimesView.Model = {
    PrayerTimesView.Model(
        ignoreOptimization = it.ignoreOptimization,
        settings = it.settings,
        dialogOptions = it.dialogOptions
    )
}
val selectPlaceMapper: (PrayerTimesView.Output) -> PrayerSettingsEvent = {
    when (it) {
        is PrayerTimesView.Output.PlaceUpdated -> PrayerSettingsEvent.OnSelectPlace(it.place)
    }
}
/**
 * PrayerTimesEvent is a Java interface, so the when needs an else branch; it stands for the
 * alerts event.
 */
val calendarModeMapper: (PrayerTimesEvent) -> PrayerTimesView.Output2 = {
    when (it) {
        is PrayerTimesEvent.OnOpenAddNewPlace -> PrayerTimesView.Output2.OpenAddNewPlace
        // PrayerTimesEvent.OnOpenPrayerAlerts is the only other event.
        else -> PrayerTimesView.Output2.OpenPrayerAlerts
    }
}
