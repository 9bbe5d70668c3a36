/*
 * Stores a list of strings as one comma-joined text, so ["a","b"] becomes "a,b".
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter

internal class StringListConverter : ColumnAdapter<List<String>, String> {
    override fun decode(databaseValue: String): List<String> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<String>): String = this.toDatabaseValue(value)

    /**
     * An element that holds a comma reads back as several elements, and an empty list reads back
     * as [""].
     */
    private fun fromDatabaseValue(databaseValue: String): List<String> = databaseValue.split(",")

    private fun toDatabaseValue(value: List<String>): String = value.joinToString(",")
}
