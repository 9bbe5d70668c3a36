package app.quran

import alredor.MainActivity
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts
import start.topBarButtons

/**
 * Job 10.1: the Quran tab's setup takes a book of the stand-in, then a reciter, and opens the reader on that book;
 * the surah list moves it to another surah, and the next start opens the reader on the same book.
 */
@RunWith(AppRunner::class)
class QuranReaderTest {
    @Test
    fun theChosenBookOpensAndTheSurahListMovesIt() {
        val activity = openQuranReader()
        val reader = screenTexts(activity)
        assertEquals(reader.toString(), listOf("Al-Fatiha", "Mishary Rashid Alafasy", "Usmoniy mushaf (Hafs)"), reader.take(3))

        topBarButtons(activity).first().config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { "Al-Baqara" in it }
        click(activity, "Al-Baqara")
        assertEquals("Al-Baqara", awaitTexts(activity) { it.firstOrNull() == "Al-Baqara" }.first())

        activity.finish()
        val again = launch("https://deeplinks.example/quran").get()
        val texts = awaitTexts(again) { "Usmoniy mushaf (Hafs)" in it && "Mishary Rashid Alafasy" in it }
        assertTrue(texts.toString(), "Usmoniy mushaf (Hafs)" in texts && "Tajvidli mushaf (Madina)" !in texts)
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
