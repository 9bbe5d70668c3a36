/*
 * Joins fixed folder names onto the app files directory path, which is read once at first use and
 * needs the context set beforehand.
 */
package app.settings

import java.io.File

private val basePath = getContext().filesDir.absolutePath

public fun getAudiosDir(): String {
    return basePath + File.separator + "app_audios"
}

public fun getFilesDir2(): String {
    return basePath + File.separator + "app_files"
}

public fun getImagesDir(): String {
    return basePath + File.separator + "app_images"
}

public fun getSoundsDir(): String {
    return basePath + File.separator + "app_sounds"
}
