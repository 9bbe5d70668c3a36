package app.post

import alredor.api.main.feed.FeedDto
import alredor.api.main.feed.fetchFeedItem
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import app.measure.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.topBarButtons

/**
 * A post link opens the stand-in's poll; a vote given on it reaches the stand-in and comes back on the next load,
 * and the share button hands the poll's question and options to the share sheet.
 */
@RunWith(AppRunner::class)
class ViewPostTest {
    @Test
    fun aPollOpensAndTheVoteReachesTheServer() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val poll = "65c10f00a1b2c3d4e5f60102"
        val activity = launch("https://deeplinks.example/post/$poll").get()
        val texts = awaitTexts(activity) { "Masjidda" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Poll", "Taroveh namozini qayerda o'qiysiz?", "Masjidda", "Uyda")))

        assertTrue(click(activity, "Masjidda"))
        val chosen = {
            val loaded = runBlocking { GlobalContext.get().get<ApiClient>().fetchFeedItem(poll).result } as FeedDto.PollDto
            loaded.data.options.single { it.description == "Masjidda" }
        }
        await { chosen().votedByMe }
        assertTrue(chosen().votedByMe)
        assertEquals(212, chosen().voteCount)

        // The top bar's share button is its right-most icon button.
        topBarButtons(activity)
            .maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!()
        assertTrue(await { shadowOf(activity).peekNextStartedActivity() != null })
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Taroveh namozini qayerda o'qiysiz?\n1. Masjidda\n2. Uyda"))
    }
}
