/*
 * Lets SQLDelight keep a ChannelInfoData in one text column, with decode and encode each
 * forwarding to a private helper that does the real work.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.database.model.ChannelInfoData

/**
 * Stores ChannelInfoData as JSON text via the shared getJson(), keeping read and write
 * settings identical.
 */
internal class ChannelInfoDataConverter : ColumnAdapter<ChannelInfoData, String> {
    override fun decode(databaseValue: String): ChannelInfoData = this.fromDatabaseValue(databaseValue)

    override fun encode(value: ChannelInfoData): String = this.toDatabaseValue(value)

    /**
     * A fresh getJson() result is fetched on every call rather than kept in a field, and text that
     * is not valid JSON for ChannelInfoData makes decodeFromString throw.
     */
    private fun fromDatabaseValue(databaseValue: String): ChannelInfoData {
        val db = getJson()
        return db.decodeFromString<ChannelInfoData>(databaseValue)
    }

    private fun toDatabaseValue(value: ChannelInfoData): String {
        val db = getJson()
        return db.encodeToString<ChannelInfoData>(value)
    }
}
