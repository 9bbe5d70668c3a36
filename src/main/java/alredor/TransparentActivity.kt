/*
 * Shows no UI of its own. It acts on one of three intent actions: opening support, sharing the
 * installed APK through a chooser, or starting the dhikr counter foreground service. It finishes
 * straight after, whatever the action was, including a null or unknown one.
 */
package alredor

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.broadcast.openSupport
import app.platform.R
import app.resources.FileUtils
import app.settings.getFilesDir2
import alredor.widget.AndroidDhikrCounterForegroundService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class TransparentActivity : Activity() {
    companion object {
        /**
         * Callers put these action strings on the intent that opens this activity.
         */
        const val ACTION_MESSAGE_TO_SUPPRT: String =
            "alredor.action.ACTION_MESSAGE_TO_SUPPRT"
        const val ACTION_SHARE_APK: String =
            "alredor.action.ACTION_SHARE_APK"
        const val ACTION_START_DHIKR_SERVICE: String =
            "alredor.action.ACTION_START_DHIKR_SERVICE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent?.action) {
            ACTION_MESSAGE_TO_SUPPRT -> {
                openSupport()
            }
            ACTION_SHARE_APK -> {
                // sourceDir is the path of the installed base APK, and its file name becomes the
                // name of the copy.
                val file = File(
                    applicationContext.packageManager
                        .getApplicationInfo(
                            applicationContext.packageName,
                            PackageManager.GET_META_DATA
                        ).sourceDir
                )
                // The APK is copied into the files directory returned by getFilesDir2, and the
                // FileProvider URI below is built from that directory.
                val cache = FileUtils.getOrCreateFile(
                    getFilesDir2(),
                    file.name
                )
                val inputStream = FileInputStream(file)
                inputStream.use {
                    FileOutputStream(cache).use { output ->
                        inputStream.copyTo(output)
                    }
                }
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    this,
                    "alredor.FileProvider",
                    File(getFilesDir2(), cache.name)
                )

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "*/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // This gives the app the user picks permission to read the URI, without needing
                // broad storage access.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        getString(R.string.shareChooserTitle)
                    )
                )
            }
            ACTION_START_DHIKR_SERVICE -> {
                val pushIntent = Intent(this, AndroidDhikrCounterForegroundService::class.java).apply {
                    action = "START_DHIKR"
                    // Every extra from the launching intent is passed on to the service.
                    putExtras(intent)
                }
                ContextCompat.startForegroundService(this, pushIntent)
                // setPackage limits the close broadcast to receivers inside this app.
                Intent("alredor.activity.CLOSE_ME").let { intent ->
                    intent.setPackage(packageName)
                    sendBroadcast(intent)
                }
            }
        }

        // Runs after any branch, so the activity never stays open.
        finish()
    }
}
