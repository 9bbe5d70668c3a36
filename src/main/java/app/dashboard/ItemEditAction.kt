/*
 * A no-argument callback tied to one permission entry that passes it to homeView.addPlace;
 * LazyItemContent uses it for the add-icon button.
 */
package app.dashboard

import app.event.HomeView
import app.permission.extra.DeviceExtraPermission

internal class ItemEditAction(
    private val homeView: HomeView,
    private val place: DeviceExtraPermission,
) : () -> Unit {
    override fun invoke() {
        homeView.addPlace(place)
    }
}
