package alredor.resources

import kotlinx.serialization.Serializable
import app.settings.RevelationPlace

/**
 * All three fields are required; origin decodes by its enum constant name.
 */
@Serializable
data class SurahInfo(
    val number: Int,
    val ayahCount: Int,
    val origin: RevelationPlace
)
