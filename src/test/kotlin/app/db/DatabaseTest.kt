/*
 * Opens the app's default database and checks that queryHistoryQueries upserts leave one row per
 * query and post type, with later upserts changing modifiedAt but not createdAt.
 */
package app.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.settings.AppContext
import feed.PostType
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    @Test
    fun mainDatabaseOpensWithItsSchemaAndUpsertKeepsOneRowPerQuery() {
        AppContext.initialize(ApplicationProvider.getApplicationContext<Application>(), replace = true)
        val queries = createDefaultDatabase().queryHistoryQueries
        val first = Instant.fromEpochMilliseconds(1_700_000_000_000)
        queries.upsertQuery("zakat", PostType.Question, null, first)
        // The same query and type again, now with a modifiedAt: the assertions below expect
        // createdAt to stay at first and modifiedAt to become 1_700_000_500_000.
        queries.upsertQuery("zakat", PostType.Question, Instant.fromEpochMilliseconds(1_700_000_500_000), first)
        // A Feed-type upsert of the same text must not show up among the Question queries.
        queries.upsertQuery("zakat", PostType.Feed, null, first)

        val questions = queries.selectLastQueries(PostType.Question).executeAsList()
        assertEquals(listOf("zakat"), questions.map { it.query })
        assertEquals(first, questions.single().createdAt)
        assertEquals(1_700_000_500_000, questions.single().modifiedAt?.toEpochMilliseconds())
    }
}
