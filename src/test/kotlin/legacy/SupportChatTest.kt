package legacy

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvanor.muslimtaqvim.MyApp
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase
import com.galvanor.muslimtaqvim.models.Message
import com.galvanor.muslimtaqvim.receiver.SendMessageReceiver
import com.galvanor.muslimtaqvim.service.GcmIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppRunner
import start.await
import java.net.URL

/** The support chat: the outbox goes to the server on the sender's alarm, and the operator's answer arrives as a push. */
@RunWith(AppRunner::class)
class SupportChatTest {
    @Test
    fun aMessageGoesOutAndTheAnswerComesIn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) } // the media framework's part
        val sql = UserInfosDatabase(app)
        sql.saveMessage(Message().apply {
            message = "Assalomu alaykum"; uniqueId = "m-1"; email = "user@example.org"; messageType = 1; messageDirection = 1
        })
        MyApp.setMessageOutboxIsDirty(true)

        app.sendBroadcast(Intent(app, SendMessageReceiver::class.java)) // the sender's alarm
        val sent = { URL(System.getProperty("app.api.url") + "/gcm/send").readText() } // the server's outbox view
        await { ("m-1" in sent()).also { if (!it) startServices(app) } } // the services work on their own threads
        assertTrue(sent(), "Assalomu alaykum" in sent() && "m-1" in sent())

        // The operator's answer, delivered to the push handler as the push service does.
        val answer = Intent(app, GcmIntentService::class.java).putExtra("uniqueId", "m-2").putExtra("messageType", "1")
            .putExtra("id", "2").putExtra("message", "Va alaykum assalom").putExtra("email", "OPERATOR")
            .putExtra("recipientEmail", "user@example.org").putExtra("messageDirection", "1").putExtra("time", "0")
        app.startService(answer)
        startServices(app)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications
        assertEquals("Va alaykum assalom", posted.last().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(await { sql.getMessageList("user@example.org", false).any { it.message == "Va alaykum assalom" } })
    }
}
