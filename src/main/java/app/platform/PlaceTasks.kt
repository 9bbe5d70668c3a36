/*
 * Converts a Places result into PlaceDetail and lets Play services tasks be awaited from
 * coroutines.
 */
package app.platform

import app.shared.PlaceDetail
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * A missing id or name becomes "??" and missing coordinates 0.0; country fields come from the
 * first address component typed "country". The offset goes from minutes to seconds, e.g. 330
 * becomes 19800.
 */
val placeMapper: (Place) -> PlaceDetail = { item ->
    val countryComponent = item.addressComponents?.asList()?.find { it.types.contains("country") }
    PlaceDetail(
        uniqueId = item.id ?: "??",
        name = item.displayName ?: "??",
        latitude = item.location?.latitude ?: 0.0,
        longitude = item.location?.longitude ?: 0.0,
        countryCode = countryComponent?.shortName,
        country = countryComponent?.name,
        gmtOffset = (item.utcOffsetMinutes ?: 0) * 60
    )
}

/**
 * Suspends until one listener fires, then returns the result or rethrows the failure at the call
 * site.
 */
suspend fun <T> Task<T>.awaitTask(): T = suspendCoroutine { cont ->
    addOnSuccessListener { cont.resume(it) }
    addOnFailureListener { cont.resumeWithException(it) }
}
