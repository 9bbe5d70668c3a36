/*
 * Offers helpers for reverse geocoding and delayed view work: describeAddress picks the first
 * non-null place name, geocodeLocation wraps both Geocoder APIs as one suspending call that yields
 * an empty list on failure, and postTagOnce guards a delayed post with a view tag.
 */
package app.platform

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

fun Address.describeAddress(): String {
    // For example, an Address with no locality but an adminArea returns the adminArea, and one
    // with all four fields null returns an empty string.
    return locality ?: adminArea ?: subLocality ?: subAdminArea ?: ""
}

suspend fun Geocoder.geocodeLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
    // From API 33 the listener form is used, while older levels fall back to the blocking
    // overload, which may return null or throw.
    if (Build.VERSION.SDK_INT >= 33) {
        return suspendCancellableCoroutine { cont ->
            getFromLocation(latitude, longitude, maxResults, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    // The second argument to resume is its cancellation handler, here the shared
                    // logger.
                    cont.resume(addresses, GeocodeErrorLogger)
                }

                override fun onError(errorMessage: String?) {
                    // Errors resolve to an empty list instead of an exception.
                    cont.resume(emptyList(), GeocodeErrorLogger)
                }
            })
        }
    } else {
        return try {
            getFromLocation(latitude, longitude, maxResults) ?: emptyList()
        } catch (e: Throwable) {
            GeocodeErrorLogger(e)
            emptyList()
        }
    }
}

// The tag marks a pending post, so the task is scheduled only once.
fun View.postTagOnce(delayMillis: Long) {
    // The tag is compared by identity against the marker, so any other tag, including null, lets
    // the post happen and is then overwritten.
    if (getTag() != PostTagMarker) {
        postDelayed(LayoutRetryTask(this, delayMillis), delayMillis)
        setTag(PostTagMarker)
    }
}

// Tag value set on a view while its layout retry is posted.
private object PostTagMarker
