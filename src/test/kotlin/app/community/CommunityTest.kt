package app.community

import alredor.api.main.feed.fetchUserPostList
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import androidx.compose.ui.semantics.SemanticsActions
import app.measure.ApiClient
import org.junit.Assert.assertFalse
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
import start.offMain
import start.topBarButtons

/**
 * The community link lists the stand-in's moderated user posts, a like on one reaches the stand-in, the add
 * button opens the Telegram bot's new-post link, and a tapped post opens in its own view.
 */
@RunWith(AppRunner::class)
class CommunityTest {
    @Test
    fun theCommunityFeedListsUserPostsAndOpensOne() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/community").get()
        val texts = awaitTexts(activity) { texts -> texts.any { it.contains("Bugun masjidimizda iftorlik uyushtirildi") } }
        assertTrue(texts.toString(), texts.any { it.contains("Bugun masjidimizda iftorlik uyushtirildi") })
        assertFalse(texts.toString(), texts.any { it.contains("Moderatsiyani kutayotgan post") })

        // The top bar's add button (its right-most icon button) hands a new post to the Telegram bot.
        topBarButtons(activity)
            .maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("tg://resolve?domain=exampleappbot&start=post_"))

        // The first post's reactions chip likes it.
        assertTrue(click(activity, texts.first { it.startsWith("Reactions") }))
        val liked = { offMain { GlobalContext.get().get<ApiClient>().fetchUserPostList().result }.count { it.reactionByMe != null } }
        assertTrue(await { liked() == 1 })

        assertTrue(click(activity, texts.first { it.contains("Bugun masjidimizda iftorlik uyushtirildi") }))
        // The post's own view: the feed's title is gone and the post's text stays.
        val post = awaitTexts(activity) { "Community" !in it }
        assertFalse(post.toString(), "Community" in post)
        assertTrue(post.toString(), post.any { it.contains("Bugun masjidimizda iftorlik uyushtirildi") })
    }
}
