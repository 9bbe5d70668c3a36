package app.image

import app.measure.LayoutNode
import app.settings.AppContext
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache

object ImageLoaderCreator {
    /**
     * Builds the app's image loader: a Coil loader with the given caches, wrapped so that its
     * requests carry the token from [layoutNode].
     */
    fun create(
        memoryCacheBuilder: MemoryCache.Builder,
        imageOption: DiskCache.Builder,
        layoutNode: LayoutNode
    ): ForceCacheImageLoader {
        lateinit var imageLoader: ForceCacheImageLoader
        val delegate = ImageLoader.Builder(AppContext.context)
            .memoryCache { memoryCacheBuilder.build() }
            // Only one DiskCache may use a directory, so the delegate reads and writes the disk
            // cache the wrapper built. Coil asks for it on first use, after the wrapper exists.
            .diskCache { imageLoader.diskCache }
            .build()
        imageLoader = ForceCacheImageLoader(imageOption, delegate, layoutNode, null)
        return imageLoader
    }
}
