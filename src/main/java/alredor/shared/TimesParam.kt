package alredor.shared

import kotlinx.serialization.Serializable

/**
 * What the prayer times screen opens with: the times alone, or its settings on top.
 */
@Serializable
sealed interface TimesParam {
    @Serializable data object TimesNone : TimesParam
    @Serializable data object TimesSettings : TimesParam
}
