/*
 * Creates files on demand, reads string arrays, opens raw resources as okio sources and resolves
 * string descriptions, against AppContext.context unless a context is passed. FileUtils only
 * forwards to these functions.
 */
package app.resources

import android.content.Context
import app.platform.R
import app.settings.AppContext
import java.io.File
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.desc.StringDesc
import okio.Source
import okio.source

object StringArrays {
    val surahNames = R.array.surahNames
    val juzNames = R.array.juzNames
}

object FileUtils {
    fun getOrCreateFile(dirName: String, fileName: String) = app.resources.getOrCreateFile(dirName, fileName)
    fun getStringArrayItem(index: Int) = app.resources.getStringArrayItem(index)
    fun readRawResource(resource: FileResource) = resource.readRawResource()
    fun resolveTextWithContext(desc: StringDesc, context: Context) = desc.resolveText(context)
}

/**
 * mkdirs also creates missing parent directories. An existing file is returned as is and is not
 * truncated.
 */
fun getOrCreateFile(dirName: String, fileName: String): File {
    val dir = File(dirName)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val file = File(dirName, fileName)
    if (!file.exists()) {
        file.createNewFile()
    }
    return file
}
fun getStringArrayItem(index: Int): String {
    val resources = AppContext.context.resources
    // index is 1-based and always reads surahNames: index 1 gives the first entry, while 0 throws.
    return resources.getStringArray(StringArrays.surahNames)[index - 1]
}

/**
 * The caller owns the returned Source and must close it, as readRawResourceText does.
 */
fun FileResource.readRawResource(): Source {
    val inputStream = AppContext.context.resources.openRawResource(rawResId)
    return inputStream.source()
}

fun StringDesc.resolveText(): String {
    return resolveText(AppContext.context)
}

fun StringDesc.resolveText(context: Context): String {
    return toString(context)
}
