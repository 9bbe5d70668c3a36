package legacy

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.SoundPool
import android.os.Environment
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvanor.muslimtaqvim.R
import com.galvanor.muslimtaqvim.SahifaRoyhattanOtish
import com.galvanor.muslimtaqvim.SlideInMenuActivity
import com.galvanor.muslimtaqvim.StartActivity
import jxl.Workbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await
import start.screenTexts
import java.io.File

/**
 * The start screen leads through the registration wizard to the menu: each page opens, the places page finds the
 * nearest mosques at the stand-in, the tasbih counts and the timetable goes to a spreadsheet.
 */
@RunWith(AppRunner::class)
class OlderScreensTest {
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(2) }
    }

    @Test
    fun registrationThenTasbihAndTimetable() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(AccountManager.get(app)).addAccount(Account("user@example.org", "com.google")) // the device's account
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java)).setup().get()
        val wizard = next(start, SahifaRoyhattanOtish::class.java)
        repeat(4) { wizard.findViewById<View>(R.id.next)!!.performClick(); idle(1) }
        storePlace(app) // on the settings page
        wizard.findViewById<View>(R.id.next)!!.performClick()
        idle(1)
        val menu = next(wizard, SlideInMenuActivity::class.java)
        val homeHijriDate = menu.findViewById<TextView>(R.id.HijriyKun)!!.text.toString() // e.g. "16 dekabr 2026\n7 Rajab 1448"

        val items = menu.findViewById<ListView>(R.id.left_drawer)!!
        // Every page of the menu opens (the last item closes the app); a page that throws fails here.
        for (page in 0 until items.adapter.count - 1) {
            items.performItemClick(null, page, page.toLong())
            idle(1)
        }
        // The places page lists the mosques the nearby search finds around the stored place, nearest first.
        items.performItemClick(null, 8, 8)
        val mosques = listOf("Minor masjidi", "Ko'kaldosh madrasasi", "Hazrati Imom masjidi")
        assertTrue(await { screenTexts(menu).containsAll(mosques) })
        assertEquals(mosques, screenTexts(menu).filter { it in mosques + "Registon masjidi" })
        items.performItemClick(null, 4, 4) // Tasbih
        idle(1)
        // The audio system's part: the counter's click sound has finished loading.
        val counter = menu.findViewById<View>(R.id.tasbih)!!
        val sounds = counter.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }.get(counter) as SoundPool
        shadowOf(sounds).notifyResourceLoaded(R.raw.tasbeeh2, true)
        repeat(3) { menu.findViewById<View>(R.id.tasbeeh_button)!!.performClick(); idle(1) }
        assertEquals("3", menu.findViewById<TextView>(R.id.count)!!.text.toString())

        items.performItemClick(null, 6, 6) // timetable
        idle(1)
        menu.findViewById<View>(R.id.export_button)!!.performClick()
        idle(1)
        val sheet = Workbook.getWorkbook(File(Environment.getExternalStorageDirectory(), "muslim_taqvim.xls")).getSheet(0)
        assertEquals(app.getString(R.string.QuyoshChiqishi), sheet.getCell(4, 2).contents) // the column headers
        // today's row: the same dates as the home page shows
        assertEquals(homeHijriDate, sheet.getCell(1, 3).contents + "\n" + sheet.getCell(2, 3).contents)
        assertTrue(sheet.getCell(3, 3).contents.matches(Regex("\\d\\d:\\d\\d")))
    }
}
