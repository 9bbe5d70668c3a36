package alredor.core

import kotlinx.serialization.Serializable

/** Settings that depend on the user's sex. */
@Serializable
sealed interface SexSettings {

    /**
     * Sealed interface, so every exhaustive `when` on SexSettings must cover this, MaleSettings
     * and None.
     */
    @Serializable
    data class FemaleSettings(
        val useHaydhState: Boolean,
        val days: Int,
    ) : SexSettings

    @Serializable
    data class MaleSettings(
        val notifyJuma: Boolean,
        val silentMode: SilentMode,
    ) : SexSettings

    /** No sex-specific settings. */
    @Serializable
    data object None : SexSettings
}
