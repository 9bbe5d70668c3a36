package app.image

import app.settings.getCacheImagesDir
import coil.disk.DiskCache
import java.io.File

/**
 * The image disk cache lives in the app_images folder of the cache directory.
 */
object ImageOptionDefaults {
    fun defaults(): DiskCache.Builder = DiskCache.Builder().directory(File(getCacheImagesDir()))
}
