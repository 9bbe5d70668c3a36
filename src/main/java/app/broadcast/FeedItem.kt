package app.broadcast

import alredor.core.ImageSize
import alredor.core.ObjectId

/**
 * Warms the caches ahead of use: asks the font provider for the app's fonts and loads images into
 * the image cache.
 */
interface FeedItem {
    suspend fun preloadFonts()

    suspend fun preloadImages(imageIds: List<ObjectId>, size: ImageSize)
}
