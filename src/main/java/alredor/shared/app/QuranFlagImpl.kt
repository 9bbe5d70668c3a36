/*
 * Quran root dependencies that report availability as the Boolean given at construction.
 */
package alredor.shared.app

import alredor.shared.app.quran.QuranRootComponent

class QuranFlagImpl(private val enabled: Boolean) : QuranRootComponent.QuranRootComponentDependencies {
    override val isAvailable: Boolean get() = enabled
}
