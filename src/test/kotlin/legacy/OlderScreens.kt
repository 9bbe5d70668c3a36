package legacy

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import org.robolectric.Shadows.shadowOf
import start.settle
import java.time.Duration

/** Lets [seconds] pass on the main looper, then lays the windows out. */
fun idle(seconds: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); settle(3) }

/** Stores Tashkent as the place, as the settings page's place dialog does with its OK. */
fun storePlace(app: Application) {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Kenglik", "41.311").putString("Uzunlik", "69.28")
        .putString("Shahar", "Toshkent").putString("Mamlakat", "O'zbekiston").putString("Shahar_English", "Tashkent")
        .putString("Mamlakat_English", "UZ").commit()
}
