/*
 * Checks that asking for an ayah's recitation makes DownloadFileService fetch it and report
 * progress. A local receiver records each "DOWNLOADED" status sent on "DOWNLOADING", the action
 * name handed to QuranFileUtils. The test then runs the started services, waits for the complete
 * status and checks the saved file.
 */
package legacy

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar
import com.galvanor.muslimtaqvim.service.DownloadFileService
import com.galvanor.muslimtaqvim.util.QuranFileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import java.io.File

/** An ayah's recitation is downloaded from the server, with progress reported to the page that asked. */
@RunWith(AppRunner::class)
class DownloadFileTest {
    @Test
    fun anAyahFileIsDownloaded() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val statuses = mutableListOf<Int>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // A broadcast without the extra is recorded as -1.
            override fun onReceive(context: Context, intent: Intent) { statuses += intent.getIntExtra("DOWNLOADED", -1) }
        }, IntentFilter("DOWNLOADING"))
        val reciter = UmumiyFunksiyalar.getAuthorsList(app).first()
        // The Quran page asks for surah 1, ayah 1 as QuranFileUtils does.
        QuranFileUtils(app, "DOWNLOADING").getQuranSuraAyahFile(reciter, 1, 1, 7)
        // The request only asks Android to start the service; startServices creates and runs it
        // here, then joins the new threads named "Thread-".
        startServices(app)
        await { DownloadFileService.DOWNLOAD_STATUS_COMPLETE in statuses }

        // Complete must come last: no progress report may follow it.
        assertEquals(DownloadFileService.DOWNLOAD_STATUS_COMPLETE, statuses.last())
        val file = File(QuranFileUtils.getQuranFolder(), QuranFileUtils.getSurahRecitaionLocalFileName(1, 1, reciter))
        assertTrue(file.length() > 0)
    }
}
