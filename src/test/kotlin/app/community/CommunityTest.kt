package app.community

import alredor.core.UserPlace
import alredor.shared.app.prayertimes.signedInWithPlace
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.click
import start.launch

/** Job 29: the community link lists the stand-in's moderated user posts, and a tapped post opens in its own view. */
@RunWith(AppRunner::class)
class CommunityTest {
    @Test
    fun theCommunityFeedListsUserPostsAndOpensOne() {
        signedInWithPlace(UserPlace("TashkentUzbekistan", "Tashkent", "Uzbekistan", "UZ", "Tashkent", 41.3111, 69.2797, 18000, "UZBEKISTAN"), "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/community").get()
        val texts = awaitTexts(activity) { texts -> texts.any { it.contains("Bugun masjidimizda iftorlik uyushtirildi") } }
        assertTrue(texts.toString(), texts.any { it.contains("Bugun masjidimizda iftorlik uyushtirildi") })
        assertFalse(texts.toString(), texts.any { it.contains("Moderatsiyani kutayotgan post") })

        assertTrue(click(activity, texts.first { it.contains("Bugun masjidimizda iftorlik uyushtirildi") }))
        // The post's own view: the feed's title is gone and the post's text stays.
        val post = awaitTexts(activity) { "Community" !in it }
        assertFalse(post.toString(), "Community" in post)
        assertTrue(post.toString(), post.any { it.contains("Bugun masjidimizda iftorlik uyushtirildi") })
    }
}
