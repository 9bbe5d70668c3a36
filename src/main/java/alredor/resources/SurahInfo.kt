package alredor.resources

import kotlinx.serialization.Serializable
import alredor.core.SurahOrigin

/**
 * All three fields are required; origin decodes through SurahOrigin's own serialization.
 */
@Serializable
data class SurahInfo(
    val number: Int,
    val ayahCount: Int,
    val origin: SurahOrigin
)
