/*
 * A sealed type with exactly two cases, None and Settings, both encodable with
 * kotlinx.serialization.
 */
package alredor.shared

import kotlinx.serialization.Serializable

@Serializable
sealed interface QiblaParam {
    @Serializable data object None : QiblaParam
    @Serializable data object Settings : QiblaParam
}
