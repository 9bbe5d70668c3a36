/*
 * Joins folder names onto the cache directory path, which is read once at first use.
 */
package app.settings

import java.io.File

private val cacheBase = getContext().cacheDir.absolutePath

public fun getCacheAudiosDir(): String {
    return cacheBase + File.separator + "app_audios"
}

public fun getCacheImagesDir(): String {
    return cacheBase + File.separator + "app_images"
}
