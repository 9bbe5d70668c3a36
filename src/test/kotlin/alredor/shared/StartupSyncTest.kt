/*
 * Launches MainActivity on a fresh install and waits for the language-selection title, which shows
 * the splash was left. It then polls the database until each of the seeded tables has rows.
 */
package alredor.shared

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.db.AppDatabase
import app.platform.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.launch
import start.await
import start.awaitTexts
import start.screenTexts

/** On a fresh start the splash seeds the empty tables from the bundled data, then moves on. */
@RunWith(AppRunner::class)
class StartupSyncTest {
    @Test
    fun firstStartSeedsTheTablesAndLeavesTheSplash() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = launch(null).get()
        val title = context.getString(R.string.languageSelectionTitle)
        // The title is awaited on screen, and the texts found form the failure message.
        assertTrue(awaitTexts(activity) { title in it }.toString(), title in screenTexts(activity))

        // The seeding runs after the label, once the server sync is through.
        val db = GlobalContext.get().get<AppDatabase>()
        // This is a function, so each poll queries the tables again. The map keys name the tables
        // in the failure message.
        val counts = {
            mapOf(
                "contacts" to db.appContactQueries.count().executeAsOne(),
                "offline cities" to db.offlineCityQueries.count4().executeAsOne(),
                "prayer methods" to db.prayerMethodQueries.createCountQuery().executeAsOne(),
                "sounds" to db.prayerSoundQueries.count().executeAsOne(),
                "Quran books" to db.bookQueries.count().executeAsOne(),
            )
        }
        // The wait ends only when every table holds at least one row; a single empty table keeps
        // it polling.
        await { counts().values.all { it > 0 } }
        assertTrue(counts().toString(), counts().values.all { it > 0 })
    }
}
