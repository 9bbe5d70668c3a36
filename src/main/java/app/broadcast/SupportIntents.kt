/*
 * Opens support from outside any activity. It first tries a chat link and falls back to an e-mail
 * draft with a localized subject. It does nothing when no installed app can handle either intent.
 */
package app.broadcast

import android.content.Intent
import androidx.core.net.toUri
import app.resources.getCalendarStringsDefault
import app.resources.getStringText
import app.settings.AppContext

fun openSupport() {
    // NEW_TASK is needed because the activity is started from the application context, not from an
    // activity.
    val launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK.withClearTopFlag()
    var telegramSupportIntent =
        Intent(Intent.ACTION_VIEW, "https://t.me/example_support_bot?start=promote".toUri()).apply { flags = launchFlags }
    if (telegramSupportIntent.resolveActivity(AppContext.context.packageManager) == null) {
        // Fall back to e-mail when no app can open the link
        telegramSupportIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = "mailto:support@mail.example".toUri()
            putExtra(Intent.EXTRA_EMAIL, "support@mail.example")
            putExtra(
                Intent.EXTRA_SUBJECT,
                getCalendarStringsDefault().supportEmailSubject().getStringText()
            )
            flags = launchFlags
        }
        // Returns without starting anything, because no app can handle either intent.
        if (telegramSupportIntent.resolveActivity(AppContext.context.packageManager) == null) return
    }
    AppContext.context.startActivity(telegramSupportIntent)
}
