package app.image

import app.settings.AppContext
import coil.memory.MemoryCache

/**
 * The image memory cache with Coil's default size for the app's context.
 */
object MemoryCacheDefaults {
    fun defaults(): MemoryCache.Builder = MemoryCache.Builder(AppContext.context)
}
