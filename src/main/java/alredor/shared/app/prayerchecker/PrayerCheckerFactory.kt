/*
 * Connects the PrayerChecker store to its view: stateMapper copies state fields into the view
 * model, eventMapper turns store outputs into view events, and createPrayerChecker builds the day
 * component.
 */
package alredor.shared.app.prayerchecker

import app.broadcast.ComponentContext

// Maps the store state to the view model.
val stateMapper: (PrayerChecker.State) -> PrayerCheckerView.Model = { state ->
    with(state) {
        // sexSettings is not copied, so the view model never receives it.
        PrayerCheckerView.Model(
            menuAvailable = menuAvailable,
            date = date,
            dateOfTime = dateOfTime,
            items = items,
            excuseState = excuseState,
        )
    }
}

// Maps the store output to a view event.
val eventMapper: (PrayerChecker.Output) -> PrayerCheckerView.ViewEvent = { oe ->
    when (oe) {
        // This when is an expression over a sealed type, so a new Output variant will not compile
        // until it is mapped here.
        PrayerChecker.Output.OnSwitchToCalendarMode -> PrayerCheckerView.ViewEvent.SwitchToCalendarMode
        is PrayerChecker.Output.OnPrayerStatusChanged -> PrayerCheckerView.ViewEvent.PrayerStatusChanged(
            oe.year, oe.month, oe.day, oe.prayerStatus
        )
    }
}

fun createPrayerChecker(
    componentContext: ComponentContext,
    dependencies: PrayerCheckerView.Args,
    navigateBack: () -> Unit,
): PrayerCheckerView = CheckerDayComponentImpl(componentContext, dependencies, navigateBack)
