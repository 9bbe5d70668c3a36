/*
 * Adapts AdhanSoundType for a text column: encode writes the value's name unchanged, and decode
 * hands the stored text straight to the AdhanSoundType constructor without any checks.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import alredor.core.AdhanSoundType

internal class AdhanSoundTypeConverter : ColumnAdapter<AdhanSoundType, String> {
    override fun decode(databaseValue: String): AdhanSoundType =
        this.fromDatabaseValue(databaseValue)

    override fun encode(value: AdhanSoundType): String = this.toDatabaseValue(value.name)

    private fun fromDatabaseValue(databaseValue: String): AdhanSoundType = AdhanSoundType(databaseValue)

    private fun toDatabaseValue(value: String): String = value
}
