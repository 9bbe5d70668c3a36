package app.quran

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.screenTexts
import start.scrollDown
import start.semanticsNodes
import start.standInRecords
import start.topBarButtons

/**
 * The Quran settings change the reciter, and a page of the book is downloaded from the stand-in for offline
 * use (beside the page the reader showed, which its image cache holds), and so is a surah's audio: the settings count
 * both as downloaded when they open again.
 */
@RunWith(AppRunner::class)
class QuranSettingsTest {
    @Test
    fun theReciterChangesAndAPageAndASurahAreDownloaded() {
        val activity = openQuranReader()

        openSettings(activity)
        click(activity, "Reciter Mishary Rashid Alafasy")
        awaitTexts(activity) { "Abdulbosit Abdussomad" in it }
        click(activity, "Abdulbosit Abdussomad")
        assertTrue("Reciter Abdulbosit Abdussomad" in awaitTexts(activity) { "Reciter Abdulbosit Abdussomad" in it })

        // The page the reader showed is in the image cache, where the page downloads count it.
        val cached = downloadedPages(activity)
        assertTrue(cached.toString(), cached >= 1)
        click(activity, "Page downloads Downloaded pages: $cached / 605")
        awaitTexts(activity) { "Page 3" in it }
        // The download button of page 3's row.
        downloadButtons(activity)[3].config[SemanticsActions.OnClick].action!!()
        assertTrue(await { "GET /files/quran-page/uthmani-hafs/3" in standInRecords<String>("requests") })

        reopenSettings(activity)
        assertEquals(cached + 1, downloadedPages(activity))

        // The new reciter has surahs 1, 2 and 36: surah 1's audio streams from the stand-in into the cache.
        assertTrue(screenTexts(activity).toString(), click(activity, "Audio downloads Downloaded surahs: 0 / 3"))
        awaitTexts(activity) { "Al-Baqara" in it }
        downloadButtons(activity)[0].config[SemanticsActions.OnClick].action!!()
        assertTrue(await { screenTexts(activity).any { it.startsWith("1 Al-Fatiha Downloading 100%") } })
        reopenSettings(activity)
        assertTrue(screenTexts(activity).toString(), await { scrolledTo(activity, "Audio downloads Downloaded surahs: 1 / 3") })
    }

    /** Back from a child list to the settings list, back to the reader (the book with the new reciter), and the settings open again. */
    private fun reopenSettings(activity: ComponentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        awaitTexts(activity) { "Usmoniy mushaf (Hafs)" in it && "Abdulbosit Abdussomad" in it }
        openSettings(activity)
    }

    /** The buttons on the right of the list's rows. */
    private fun downloadButtons(activity: Activity) =
        semanticsNodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.left > 200f }

    /** The page downloads' count of downloaded pages, once the settings list is scrolled to it. */
    private fun downloadedPages(activity: Activity): Int {
        val prefix = "Page downloads Downloaded pages: "
        assertTrue(await { scrollDown(activity, 300f); screenTexts(activity).any { it.startsWith(prefix) } })
        return screenTexts(activity).first { it.startsWith(prefix) }.removePrefix(prefix).substringBefore(" /").toInt()
    }

    /** Scrolls the settings list on and tells whether [text] shows. */
    private fun scrolledTo(activity: Activity, text: String): Boolean {
        scrollDown(activity, 300f)
        return text in screenTexts(activity)
    }

    private fun openSettings(activity: Activity) {
        topBarButtons(activity).last().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Reciter Mishary Rashid Alafasy" in it || "Reciter Abdulbosit Abdussomad" in it }
    }
}
