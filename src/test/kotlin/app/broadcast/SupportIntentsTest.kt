/*
 * Starts TransparentActivity with each action through start, which sets the activity up and waits
 * until it has started another activity. For support, only a mailto handler is registered, so the
 * activity has to start a mail intent to the support address. For sharing, the chooser's wrapped
 * send intent must carry a FileProvider URI whose content equals the installed APK's bytes.
 */
package app.broadcast

import alredor.TransparentActivity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await

/** TransparentActivity's support and share-APK actions: the intents they start. */
@RunWith(AppRunner::class)
class SupportIntentsTest {
    @Test
    fun supportFallsBackToMailAndTheApkIsSharedThroughTheFileProvider() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The host has a mail app but nothing that opens the support link.
        val mail = ComponentName("mail.example", "mail.example.Compose")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        start(TransparentActivity.ACTION_MESSAGE_TO_SUPPRT)
        val support = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, support.action)
        assertEquals(Uri.parse("mailto:support@mail.example"), support.data)

        // The installed APK, at the path the package manager reports, is copied and shared.
        val apk = java.io.File(context.packageManager.getApplicationInfo(context.packageName, 0).sourceDir)
        val share = start(TransparentActivity.ACTION_SHARE_APK).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("alredor.FileProvider", stream.authority)
        // Reading through the content resolver goes through the provider, so this compares the
        // shared copy with the installed file byte for byte.
        assertArrayEquals(apk.readBytes(), context.contentResolver.openInputStream(stream)!!.readBytes())
    }

    /**
     * Returns the activity's shadow only after something has been started, so callers can read
     * nextStartedActivity without racing the action's work.
     */
    private fun start(action: String) =
        shadowOf(Robolectric.buildActivity(TransparentActivity::class.java, Intent(action)).setup().get())
            .also { shadow -> await { shadow.peekNextStartedActivity() != null } }
}
