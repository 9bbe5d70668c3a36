package app.mivavan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.launch
import start.semanticsNodes

/** The prayer book from its deep link: its page (an asset of the app) in the WebView, and the zoom-in button enlarges the text. */
@RunWith(AppRunner::class)
class PrayerBookTest {
    @Test
    fun thePageOpensAndZoomsIn() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/prayer_book").get()
        assertTrue("Prayer book" in awaitTexts(activity) { "Prayer book" in it })
        val page = webView(activity.window.decorView)!!
        await { shadowOf(page).lastLoadedUrl != null }
        assertEquals("file:///android_asset/mivavan/uz/index.html", shadowOf(page).lastLoadedUrl)
        // The page the URL names ships in the app's assets.
        activity.assets.open(shadowOf(page).lastLoadedUrl.removePrefix("file:///android_asset/")).close()
        val base = page.settings.textZoom
        // The zoom-in button, the last of the top bar's icon buttons: each step scales the text by 1.1.
        semanticsNodes(activity).last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.top < 300f }
            .config[SemanticsActions.OnClick].action!!.invoke()
        await { page.settings.textZoom != base }
        assertEquals((base * 1.1f).toInt(), page.settings.textZoom)
    }

    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }
}
