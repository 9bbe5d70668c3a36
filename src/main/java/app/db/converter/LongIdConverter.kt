/*
 * Adapts Timestamp to an integer column, so SQLDelight stores points in time as plain Long values.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import time.Timestamp

/**
 * The column holds Timestamp.toEpochMilliseconds(); decode relies on Timestamp.fromEpochMilliseconds being its inverse.
 */
internal class LongIdConverter : ColumnAdapter<Timestamp, Long> {
    override fun decode(databaseValue: Long): Timestamp = this.fromDatabaseValue(databaseValue)

    override fun encode(value: Timestamp): Long = this.toDatabaseValue(value)

    private fun fromDatabaseValue(databaseValue: Long): Timestamp =
        Timestamp.fromEpochMilliseconds(databaseValue)

    /**
     * For example, a Timestamp one second after the Unix epoch is written as 1000, and decode
     * turns 1000 back into that Timestamp.
     */
    private fun toDatabaseValue(value: Timestamp): Long = value.toEpochMilliseconds()
}
