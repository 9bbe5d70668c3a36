/*
 * Builds the prayer settings root component and returns the implementation as its interface type.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ComponentContext

fun create(componentContext: ComponentContext, navigateBack: () -> Unit): PrayerSettingsRootComponent {
    var ss = PrayerSettingsRootComponentImpl(componentContext, navigateBack)
    return ss
}
