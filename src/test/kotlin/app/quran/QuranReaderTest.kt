package app.quran

import alredor.MainActivity
import android.content.pm.ActivityInfo
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.semanticsNodes
import start.settle
import start.standInRecords
import start.topBarButtons

/**
 * The Quran tab's setup takes a mushaf of the stand-in, then a reciter, and opens the reader on the mushaf's
 * first page, the stand-in's page image; its rotate button turns the screen to landscape and back. The Quran settings'
 * Book list offers the bundled text book above the mushafs: chosen, the reader shows its ayah rows, where a long press
 * bookmarks an ayah. The mushaf chosen again shows its pages, which the surah list moves to Al-Baqara's page and the juz
 * list to juz 2's; the next start opens the reader on the mushaf with the bookmark.
 */
@RunWith(AppRunner::class)
class QuranReaderTest {
    @Test
    fun theChosenBookOpensAndTheSurahAndJuzListsMoveIt() {
        val activity = openQuranReader()

        // The top bar's rotate button (between the chapters and the settings) turns the screen to landscape and back.
        val rotate = { topBarButtons(activity).let { it[it.size - 2] }.config[SemanticsActions.OnClick].action!!() }
        rotate()
        assertTrue(await { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE })
        settle()
        rotate()
        assertTrue(await { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT })

        val books = chooseBook(activity, "Usmoniy mushaf (Hafs)", "Arabcha matn")
        assertEquals(books.toString(), listOf("Arabcha matn", "Usmoniy mushaf (Hafs)", "Tajvidli mushaf (Madina)"),
            books.filter { it in listOf("Arabcha matn", "Usmoniy mushaf (Hafs)", "Tajvidli mushaf (Madina)") })
        val rows = awaitTexts(activity) { it.firstOrNull() == "Al-Fatiha" }
        // The first ayah's row: its text, and its translation under it.
        assertTrue(rows.toString(), rows.any { it.startsWith("بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ") && "Mehribon, rahmli Alloh nomi bilan." in it })
        semanticsNodes(activity).first { SemanticsActions.OnLongClick in it.config }.config[SemanticsActions.OnLongClick].action!!()
        val saved = bookmarks(activity)
        assertTrue(saved.toString(), "Al-Fatiha, ayah 1" in saved)
        activity.onBackPressedDispatcher.onBackPressed()

        chooseBook(activity, "Arabcha matn", "Usmoniy mushaf (Hafs)")
        awaitTexts(activity) { "Usmoniy mushaf (Hafs)" in it }
        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Al-Baqara" in it }
        click(activity, "Al-Baqara")
        assertTrue(await { pageRequested(2) })

        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Juz" in it }
        click(activity, "Juz")
        awaitTexts(activity) { "Juz 2" in it }
        click(activity, "Juz 2")
        assertTrue(await { pageRequested(22) })

        activity.finish()
        val again = launch("https://deeplinks.example/quran").get()
        val texts = awaitTexts(again) { "Usmoniy mushaf (Hafs)" in it && "Mishary Rashid Alafasy" in it }
        assertTrue(texts.toString(), "Arabcha matn" !in texts)
        val kept = bookmarks(again)
        assertTrue(kept.toString(), "Al-Fatiha, ayah 1" in kept)
    }

    /** Chooses [book] in the Quran settings' Book list, where [current] is chosen, and goes back to the reader; the list's texts. */
    private fun chooseBook(activity: MainActivity, current: String, book: String): List<String> {
        topBarButtons(activity).last().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Quran book $current" in it }
        click(activity, "Quran book $current")
        val books = awaitTexts(activity) { "Tajvidli mushaf (Madina)" in it }
        click(activity, book)
        awaitTexts(activity) { "Quran book $book" in it }
        activity.onBackPressedDispatcher.onBackPressed()
        return books
    }

    private fun pageRequested(page: Int) = "GET /files/quran-page/uthmani-hafs/$page" in standInRecords<String>("requests")

    private fun bookmarks(activity: MainActivity): List<String> {
        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Bookmarks" in it }
        click(activity, "Bookmarks")
        return awaitTexts(activity) { texts -> texts.any { it.startsWith("Al-Fatiha, ayah") } }
    }
}

/**
 * Signs in with a place and goes through the Quran tab's setup ([book], then the stand-in's first reciter) until the
 * reader shows the book with the reciter: a mushaf its first page, which the stand-in serves, a text book its first surah.
 */
fun openQuranReader(book: String = "Usmoniy mushaf (Hafs)"): MainActivity {
    signedInWithPlace(tashkent, "Asia/Tashkent")
    val activity = launch("https://deeplinks.example/quran").get()
    awaitTexts(activity) { book in it }
    click(activity, book)
    awaitTexts(activity) { "Mishary Rashid Alafasy" in it }
    click(activity, "Mishary Rashid Alafasy")
    awaitTexts(activity) { book in it && "Mishary Rashid Alafasy" in it }
    if (book == "Arabcha matn") {
        awaitTexts(activity) { it.firstOrNull() == "Al-Fatiha" }
    } else {
        assertTrue(await { "GET /files/quran-page/uthmani-hafs/1" in standInRecords<String>("requests") })
    }
    return activity
}
