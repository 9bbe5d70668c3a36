package alredor.shared.app.prayertimes

import alredor.api.main.auth.DeviceData
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.UserData
import alredor.api.main.prayer.PrayerMethodDto
import alredor.api.main.prayer.PrayerSoundDto
import alredor.core.Language
import alredor.core.UserPlace
import alredor.core.defaultUserSettings
import alredor.shared.prayerMethodMapper
import alredor.shared.prayerSoundMapper
import app.auth.signUp
import app.db.AppDatabase
import app.db.saveChannelRecord
import app.db.saveMethod
import app.measure.ApiClient
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.saveTokens
import app.prefs.setAppUser
import app.resources.readRawResource
import app.resources2.MainResources
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import okio.buffer
import org.koin.core.context.GlobalContext
import start.await
import start.launch
import start.offMain

/** Tashkent (UTC+5), the place most tests choose. */
val tashkent = UserPlace("TashkentUzbekistan", "Tashkent", "Uzbekistan", "UZ", "Tashkent", 41.3111, 69.2797, 18000, "UZBEKISTAN")

/**
 * For tests that need a signed-in user with a chosen place: signs up at the stand-in, starts the app
 * once (its start stores the user), puts the bundled prayer methods and sounds into the database with
 * the start-up sync's own mappers and queries where that sync has not yet done so, and stores [place]
 * as the chosen one, first in the user's places, as PrayerSettingsComponentImpl.selectPlace stores a
 * place picked in the add-place flow. The device zone is set to [zone] first (the times are shown in it).
 */
fun signedInWithPlace(place: UserPlace, zone: String) {
    java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone))
    val koin = GlobalContext.get()
    val store = koin.get<Preferences>().store()
    offMain {
        val tokens = koin.get<ApiClient>().signUp(
            SignUpRequest(
                UserData(null, "+99890${System.nanoTime() % 10000000}", "user", "User", "ext-${place.uniqueId}", Language("uz"), "UZ", defaultUserSettings()),
                DeviceData("device-1", "Robolectric", "Android", "test"),
            )
        ).result
        store.saveTokens(refreshToken = tokens.refreshToken, accessToken = tokens.accessToken)
    }
    launch(null).pause().stop().destroy()
    val db = koin.get<AppDatabase>()
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    if (db.prayerMethodQueries.createCountQuery().executeAsOne() == 0L) {
        json.decodeFromBufferedSource<List<PrayerMethodDto>>(MainResources.prayerMethods.readRawResource().buffer())
            .forEach { runCatching { db.prayerMethodQueries.saveChannelRecord(prayerMethodMapper(it)) } }
    }
    if (db.prayerSoundQueries.count().executeAsOne() == 0L) {
        json.decodeFromBufferedSource<List<PrayerSoundDto>>(MainResources.prayerSounds.readRawResource().buffer())
            .filter { db.prayerSoundQueries.findById(it._id).executeAsOneOrNull() == null }
            .forEach { runCatching { db.prayerSoundQueries.saveMethod(prayerSoundMapper(it)) } }
    }
    await { offMain { getAppUser(store) } != null }
    offMain {
        val user = checkNotNull(getAppUser(store))
        val places = user.places.toMutableList()
        places.remove(place)
        places.add(0, place)
        store.setAppUser(user.copy(places = places))
    }
}

/** A second saved place of the signed-in user, Jakarta, beside the chosen one. */
fun addJakarta() {
    val store = GlobalContext.get().get<Preferences>().store()
    offMain {
        val user = checkNotNull(getAppUser(store))
        store.setAppUser(user.copy(places = user.places + UserPlace("JakartaIndonesia", "Jakarta", "Indonesia", "ID", "Jakarta", -6.2088, 106.8456, 25200, "UZBEKISTAN")))
    }
}
