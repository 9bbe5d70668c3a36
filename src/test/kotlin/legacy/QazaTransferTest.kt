package legacy

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase
import com.galvanor.muslimtaqvim.receiver.TransferTodaysQazasReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.settle
import java.util.GregorianCalendar

/** The daily transfer: the prayers of a day not marked as prayed become qaza, the marked one does not. */
@RunWith(AppRunner::class)
class QazaTransferTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Delivers the alarm's broadcast to the receiver and starts the service it asks for, as Android does. */
    private fun transfer(day: GregorianCalendar) {
        app.sendBroadcast(Intent(app, TransferTodaysQazasReceiver::class.java).putExtra("QAZOGA_OTQIZILADIGAN_KUN", day.timeInMillis))
        settle(2)
        startServices(app)
    }

    @Test
    fun unmarkedPrayersOfTheDayBecomeQaza() {
        val sql = UserInfosDatabase(app)
        val yesterday = GregorianCalendar().apply { add(GregorianCalendar.DAY_OF_MONTH, -1) }
        transfer(yesterday) // nothing to move yet; today's five prayers are set as not prayed
        sql.BugungiFarzOqilganliginiSaqla(0, true) // the morning prayer is marked as prayed, as the home page does
        transfer(GregorianCalendar())
        assertEquals(0, sql.QazlolarSoniniOl(0))
        for (farz in listOf(2, 3, 4, 5)) assertEquals(1, sql.QazlolarSoniniOl(farz))
    }
}
