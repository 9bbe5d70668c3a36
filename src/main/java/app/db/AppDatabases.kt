/*
 * Builds SQLDelight drivers over named Android SQLite database files using the app-wide context.
 * Two factories first copy a bundled raw resource into the database path when no file exists yet,
 * then open the driver on that file. The resource comes from the main localized strings: the
 * primary or the fallback database.
 */
package app.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.resources.LocalizedStrings
import app.settings.AppContext
import java.io.FileOutputStream

/**
 * Opens the named database with the given schema, without seeding it from any resource.
 */
fun createInMemoryMainDatabase(
	name: String,
	schema: SqlSchema<QueryResult.Value<Unit>>
): SqlDriver =
	AndroidSqliteDriver(
		schema,
		AppContext.context,
		name
	)

fun createFromRawResource(
	name: String,
	schema: SqlSchema<QueryResult.Value<Unit>>
): SqlDriver {

	// Seed the database file from the bundled raw resource when it is missing
	val db = AppContext.context.getDatabasePath(name)
	// Seeding runs only when the file is absent, so an existing file is always kept as it is.
	if (!db.exists()) {
		val inputStream = AppContext.context.resources.openRawResource(LocalizedStrings.mainStrings.primaryDatabaseResource.rawResId)
		// Both streams are closed by use, even when copyTo throws.
		inputStream.use {
			FileOutputStream(db.absolutePath).use {
				inputStream.copyTo(it)
			}
		}
	}

	return AndroidSqliteDriver(
		schema,
		AppContext.context,
		name
	)
}

fun createFromRawResourceFallback(
	name: String,
	schema: SqlSchema<QueryResult.Value<Unit>>
): SqlDriver {

	// Seed the database file from the bundled raw resource when it is missing
	val db = AppContext.context.getDatabasePath(name)
	if (!db.exists()) {
		// Same steps as createFromRawResource, differing only in reading the fallback resource id.
		val inputStream = AppContext.context.resources.openRawResource(LocalizedStrings.mainStrings.fallbackDatabaseResource.rawResId)
		inputStream.use {
			FileOutputStream(db.absolutePath).use {
				inputStream.copyTo(it)
			}
		}
	}

	return AndroidSqliteDriver(
		schema,
		AppContext.context,
		name
	)
}
