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
import start.screenTexts
import start.semanticsNodes
import start.settle
import start.topBarButtons

/**
 * Job 10.1: the Quran tab's setup takes a book of the stand-in, then a reciter, and opens the reader on that book;
 * the surah list moves it to another surah and the juz list to the first ayah of juz 2 (Al-Baqara 142), which a long
 * press bookmarks; its rotate button turns the screen to landscape and back; the next start opens the reader on the same book with that bookmark.
 */
@RunWith(AppRunner::class)
class QuranReaderTest {
    @Test
    fun theChosenBookOpensAndTheSurahListMovesIt() {
        val activity = openQuranReader()
        val reader = screenTexts(activity)
        assertEquals(reader.toString(), listOf("Al-Fatiha", "Mishary Rashid Alafasy", "Usmoniy mushaf (Hafs)"), reader.take(3))

        // The top bar's rotate button (between the chapters and the settings) turns the screen to landscape and back.
        val rotate = { topBarButtons(activity).let { it[it.size - 2] }.config[SemanticsActions.OnClick].action!!() }
        rotate()
        assertTrue(await { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE })
        settle()
        rotate()
        assertTrue(await { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT })

        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Al-Baqara" in it }
        click(activity, "Al-Baqara")
        assertEquals("Al-Baqara", awaitTexts(activity) { it.firstOrNull() == "Al-Baqara" }.first())

        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Juz" in it }
        click(activity, "Juz")
        awaitTexts(activity) { "Juz 2" in it }
        click(activity, "Juz 2")
        // The list's first row is the ayah it moved to.
        awaitTexts(activity) { "Juz 2" !in it && "Al-Baqara" !in it }
        semanticsNodes(activity).first { SemanticsActions.OnLongClick in it.config }.config[SemanticsActions.OnLongClick].action!!()
        val saved = bookmarks(activity)
        assertTrue(saved.toString(), "Al-Baqara, ayah 142" in saved)

        activity.finish()
        val again = launch("https://deeplinks.example/quran").get()
        val texts = awaitTexts(again) { "Usmoniy mushaf (Hafs)" in it && "Mishary Rashid Alafasy" in it }
        assertTrue(texts.toString(), "Usmoniy mushaf (Hafs)" in texts && "Tajvidli mushaf (Madina)" !in texts)
        val kept = bookmarks(again)
        assertTrue(kept.toString(), "Al-Baqara, ayah 142" in kept)
    }

    private fun bookmarks(activity: MainActivity): List<String> {
        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Bookmarks" in it }
        click(activity, "Bookmarks")
        return awaitTexts(activity) { texts -> texts.any { it.startsWith("Al-Baqara, ayah") } }
    }
}

/**
 * Signs in with a place and goes through the Quran tab's setup (the stand-in's first book, then its first reciter) until
 * the reader shows its first surah with the reciter and the book.
 */
fun openQuranReader(): MainActivity {
    signedInWithPlace(tashkent, "Asia/Tashkent")
    val activity = launch("https://deeplinks.example/quran").get()
    awaitTexts(activity) { "Usmoniy mushaf (Hafs)" in it }
    click(activity, "Usmoniy mushaf (Hafs)")
    awaitTexts(activity) { "Mishary Rashid Alafasy" in it }
    click(activity, "Mishary Rashid Alafasy")
    awaitTexts(activity) { it.take(3) == listOf("Al-Fatiha", "Mishary Rashid Alafasy", "Usmoniy mushaf (Hafs)") }
    return activity
}
