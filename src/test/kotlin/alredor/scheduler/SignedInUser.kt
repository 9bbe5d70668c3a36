package alredor.scheduler

import alredor.core.AppUser
import alredor.core.UserPlace
import alredor.shared.app.prayertimes.signedInWithPlace
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.setAppUser
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowApplication
import android.app.Application
import start.offMain
import androidx.test.core.app.ApplicationProvider

/**
 * A signed-in user whose place is Tashkent (the offline city, with the method onboarding picks for
 * its country), moved to [longitude] if given, the device in [zone]; [change] edits the user (sex settings and so on) before it is
 * stored. Exact alarms are allowed. Returns the stored user.
 */
fun signInWithPlace(zone: String = "Asia/Tashkent", longitude: Double = 69.2797, change: (AppUser) -> AppUser = { it }): AppUser {
    // The user has allowed exact alarms (denied is the default from Android 14 on).
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    // This process is the app's main one, as on a device; WorkManager runs work there only.
    ShadowApplication.setProcessName(ApplicationProvider.getApplicationContext<Application>().packageName)
    val offset = java.util.TimeZone.getTimeZone(zone).getOffset(System.currentTimeMillis()) / 1000
    signedInWithPlace(UserPlace("TashkentUzbekistan", "Tashkent", "Uzbekistan", "UZ", "Tashkent", 41.3111, longitude, offset, "UZBEKISTAN"), zone)
    val store = GlobalContext.get().get<Preferences>().store()
    return offMain { change(checkNotNull(getAppUser(store))).also { store.setAppUser(it) } }
}
