/*
 * Builds a PrayerRootComponent from a component context and dependencies, returning only the
 * interface type.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ComponentContext

object PrayerRootComponentFactory {
    fun create(
        componentContext: ComponentContext,
        dependencies: PrayerRootComponent.PrayerRootDependencies
    ): PrayerRootComponent {
        return PrayerRootComponentImpl(componentContext, dependencies)
    }
}
