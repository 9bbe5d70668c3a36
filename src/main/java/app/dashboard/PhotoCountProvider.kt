/*
 * Returns the held ad's photo count each time it is invoked.
 */
package app.dashboard

import feed.PhotoAdData

class PhotoCountProvider(private val photoAd: PhotoAdData) : Function0<Int> {
    override fun invoke(): Int {
        return photoAd.photoIds.size
    }
}
