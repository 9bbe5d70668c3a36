/*
 * Preloads the greeting photos at size 3X, then at 4X, then preloads fonts. The suspend calls run
 * in sequence, so fonts start only after both image batches have returned.
 */
package app.event

import alredor.api.main.greeting.GreetingPhotoDto
import alredor.core.ImageSize
import alredor.core.ObjectId

internal class PhotoUploader(
    private val feedComponent: FeedComponent,
    private val photos: List<GreetingPhotoDto>
) : suspend () -> Unit {
    override suspend fun invoke() {
        feedComponent.repository.preloadImages(
            imageIds = photos.map { item -> item.photoId },
            size = ImageSize.Size3X
        )

        feedComponent.repository.preloadImages(
            imageIds = photos.map { item -> item.photoId },
            size = ImageSize.Size4X
        )

        feedComponent.repository.preloadFonts()
    }
}
