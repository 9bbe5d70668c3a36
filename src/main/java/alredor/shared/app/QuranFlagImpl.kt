package alredor.shared.app

import alredor.shared.app.quran.QuranComponent

class QuranFlagImpl(private val enabled: Boolean) : QuranComponent.Dependencies {
    /**
     * Returns the constructor value, which cannot change after creation.
     */
    override fun isEnabled(): Boolean = enabled
}
