/*
 * Prayer root dependencies whose isTwoPane answer is the Boolean given at construction.
 */
package alredor.shared.app

import alredor.shared.app.prayertimes.PrayerRootComponent

class PrayerTimesFlagImpl(private val enabled: Boolean) : PrayerRootComponent.PrayerRootDependencies {
    override fun isTwoPane(): Boolean {
        return enabled
    }
}
