package app.resources

import android.content.Context
import app.settings.AppContext
import java.io.File
import okio.b1_2
import okio.m0_2

/**
 * Missing directories are created and the file starts empty; an existing file is returned
 * unchanged.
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
    // index is 1-based, so 1 reads the first array item and 0 throws.
    return resources.getStringArray(LoginComponentImpl.stringArray)[index - 1]
}

fun yi.a_2.readRawResource(): b1_2 {
    val inputStream = AppContext.context.resources.openRawResource(a())
    return m0_2.j(inputStream)
}

fun zi.f_2.resolveText(): String {
    return resolveText(AppContext.context)
}

fun zi.f_2.resolveText(context: Context): String {
    return a(context)
}
