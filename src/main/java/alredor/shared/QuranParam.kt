/*
 * A sealed type with exactly two cases, None and Settings, both encodable with
 * kotlinx.serialization.
 */
package alredor.shared

import kotlinx.serialization.Serializable

@Serializable
sealed interface QuranParam {
    @Serializable data object None : QuranParam
    @Serializable data object Settings : QuranParam
}
