package alredor.scheduler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import alredor.api.main.feed.FeedDto
import alredor.api.main.feed.Reaction
import alredor.api.main.feed.fetchFeedItem
import alredor.api.main.feed.fetchFeedList
import alredor.jobs.WorkScheduler
import app.db.AppDatabase
import app.measure.ApiClient
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.await

/** The sync job sends the stored view and reaction, and a poll vote stored alone, to the stand-in and clears them. */
@RunWith(AppRunner::class)
class SyncWorkerTest {
    @Test
    fun aSyncRunSendsTheStoredRowsAndClearsThem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        signInWithPlace()
        val koin = GlobalContext.get()
        val apiClient = koin.get<ApiClient>()
        val feed = koin.get<AppDatabase>().feedQueries
        val item = runBlocking { apiClient.fetchFeedList("uz", false).result.first() }
        val feedId = item.label.toHexString()
        // What the feed stores when it could not reach the server: a view and a like.
        val now = Clock.System.now()
        feed.upsertFeedView(feedId, 7L, now, now)
        feed.upsertFeedReaction(feedId, Reaction.like.reaction, now, now)

        WorkScheduler.schedule(app, forceFastSync = true, initialDelayMs = 0L)
        val stored = { feed.selectAllFeedView().executeAsList().size + feed.selectAllFeedReaction().executeAsList().size }
        await { stored() == 0 }

        assertEquals(0, stored())
        val synced = runBlocking { apiClient.fetchFeedItem(feedId).result }
        assertEquals(Reaction.like, synced.reactionByMe)
        assertEquals(item.viewCount + 1, synced.viewCount)

        // With the push token synced by that run, a poll vote stored alone is sent on the next one.
        val poll = "65c10f00a1b2c3d4e5f60102"
        val option = { runBlocking { (apiClient.fetchFeedItem(poll).result as FeedDto.PollDto).data.options.single { it.description == "Uyda" } } }
        feed.replaceVotedPollOption(poll, option().uniqueId.id)
        WorkScheduler.schedule(app, forceFastSync = true, initialDelayMs = 0L)
        await { feed.selectAllFeedPollVotes().executeAsList().isEmpty() }
        assertTrue(option().votedByMe)
    }
}
