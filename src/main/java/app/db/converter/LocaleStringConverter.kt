/*
 * Lets SQLDelight keep a LocaleString in a text column, with the public decode and encode only
 * forwarding to private helpers.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.core.LocaleString

/**
 * Stores LocaleString as JSON text via the shared getJson(), keeping both directions
 * consistent.
 */
internal class LocaleStringConverter : ColumnAdapter<LocaleString, String> {
    override fun decode(databaseValue: String): LocaleString = this.fromDatabaseValue(databaseValue)

    override fun encode(value: LocaleString): String = this.toDatabaseValue(value)

    /**
     * kotlinx.serialization throws when the stored text is not JSON that fits LocaleString, so a
     * damaged row makes the read fail.
     */
    private fun fromDatabaseValue(databaseValue: String): LocaleString {
        val db = getJson()
        return db.decodeFromString<LocaleString>(databaseValue)
    }

    private fun toDatabaseValue(value: LocaleString): String {
        val db = getJson()
        return db.encodeToString<LocaleString>(value)
    }
}
