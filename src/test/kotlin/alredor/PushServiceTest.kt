/*
 * Feeds PushService one RemoteMessage per push type through onMessageReceived, then waits after
 * each for its stored effect in Preferences or the block-list table, and finally sends a new token
 * through onNewToken. The user is signed in with a gifted premium first, so the cancel push has
 * something to undo. Notification permission is granted so that posted notifications can be read
 * from the shadow NotificationManager. The closing block re-reads every effect after all pushes,
 * so a later push that undid an earlier one fails there.
 */
package alredor

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import alredor.scheduler.signInWithPlace
import app.db.AppDatabase
import app.prefs.Preferences
import app.prefs.getAccessToken
import app.prefs.getAdsFeedFrequency
import app.prefs.getAppUser
import app.prefs.getFcmToken
import app.prefs.isFeedUpdateAvailable
import app.resources.LocalizedStrings
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await

/** Each push type the service receives takes effect; a new push token is saved. */
@RunWith(AppRunner::class)
class PushServiceTest {
    @Test
    fun eachPushTypeTakesEffect() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithPlace { it.copy(isPremiumGifted = true) }
        val store = GlobalContext.get().get<Preferences>().store()
        val blockList = GlobalContext.get().get<AppDatabase>().blockListQueries
        val service = Robolectric.buildService(PushService::class.java).create().get()
        // Delivers one message and waits (for the background job it hands on) until [done].
        fun push(vararg data: Pair<String, String>, done: suspend () -> Boolean) {
            // The message id is built from the first pair's value, which is the type in every call
            // below, so each message gets its own id, such as m-post or m-feed_update.
            service.onMessageReceived(RemoteMessage.Builder("server").setMessageId("m-${data[0].second}").setData(mapOf(*data)).build())
            // await polls the condition, and runBlocking lets the suspend check run inside the
            // polling lambda.
            await { runBlocking { done() } }
        }

        // The post push is checked only later, through its notification title, so this wait is
        // satisfied at once.
        push("type" to "post", "postId" to "p1", "title" to "New post", "text" to "Read it", "dalayMinutes" to "0") { true }
        push("type" to "feed_update") { store.isFeedUpdateAvailable() }
        push("type" to "premium_gift_cancel") { !getAppUser(store)!!.isPremiumGifted }
        push("type" to "type_ads", "feedAdFrequency" to "9") { getAdsFeedFrequency(store) == 9 }
        // The comma list casino,bet gives two keywords, so the count reaches 2.
        push("type" to "add_blacklist_ads", "blacklist" to "casino,bet") { blockList.countKeywords().executeAsOne() == 2L }
        // The count after adding is kept so the end can assert the pair 2 and then 1.
        val listed = blockList.countKeywords().executeAsOne()
        // Removing bet from the two keywords leaves one.
        push("type" to "remove_blacklist_ads", "blacklist" to "bet") { blockList.countKeywords().executeAsOne() == 1L }
        push("type" to "auth", "accessToken" to "at.pushed", "refreshToken" to "rt.pushed") { store.getAccessToken().first() == "at.pushed" }
        service.onNewToken("push-token-1")
        // The token is saved in the background as well, so the test polls Preferences until it
        // holds the new value.
        await { runBlocking { getFcmToken(store) } == "push-token-1" }

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A function rather than a list, so each call reads the notifications posted so far.
        val titles = { notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() } }
        // One title is the one the post push carried. The other is the checker title in the
        // default strings.
        val expected = listOf("New post", LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.checkerTitle()))
        await { titles().containsAll(expected) }
        assertTrue(titles().toString(), titles().containsAll(expected))
        runBlocking {
            assertTrue(store.isFeedUpdateAvailable())
            assertFalse(getAppUser(store)!!.isPremiumGifted)
            assertEquals(9, getAdsFeedFrequency(store))
            assertEquals(2L to 1L, listed to blockList.countKeywords().executeAsOne())
            assertEquals("at.pushed", store.getAccessToken().first())
            assertEquals("push-token-1", getFcmToken(store))
        }
    }
}
