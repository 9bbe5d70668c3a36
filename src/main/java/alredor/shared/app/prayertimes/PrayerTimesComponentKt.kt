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
 * Field names change here: settings becomes location and dialogOptions becomes setupOptions.
 */
val stateToModelMapper: (PrayerSettingsState) -> PrayerTimesView.Model = {
    PrayerTimesView.Model(
        ignoreOptimization = it.ignoreOptimization,
        location = it.settings,
        setupOptions = it.dialogOptions
    )
}
val selectPlaceMapper: (PrayerTimesView.Output) -> PrayerSettingsEvent = {
    when (it) {
        is PrayerTimesView.Output.PlaceUpdated -> PrayerSettingsEvent.OnSelectPlace(it.place)
    }
}
/**
 * There is no else branch, so a new PrayerTimesEvent case will not compile until it is mapped
 * here.
 */
val calendarModeMapper: (PrayerTimesEvent) -> PrayerTimesView.Output2 = {
    when (it) {
        PrayerTimesEvent.OnOpenAddNewPlace -> PrayerTimesView.Output2.OpenAddNewPlace
        PrayerTimesEvent.OnOpenPrayerAlerts -> PrayerTimesView.Output2.OpenPrayerAlerts
    }
}
