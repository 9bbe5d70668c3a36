/*
 * Writes a bitmap to a randomly named PNG in the images directory and turns that file into a
 * FileProvider content URI. Before the URI is returned, read access is granted to each package in
 * the list.
 */
package app.compose.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import app.settings.getImagesDir
import app.settings.randomAlphanumeric
import java.io.File
import java.io.FileOutputStream

fun saveBitmapToFile(bitmap: Bitmap): File {
    val file = File(getImagesDir(), "${randomAlphanumeric(8)}.png")
    file.parentFile?.mkdirs()
    val fOut = FileOutputStream(file)
    try {
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        fOut.flush()
    } finally {
        fOut.close()
    }

    return file
}

fun getShareUri(context: Context, bitmap: Bitmap): Uri{
    // The authority string must match a FileProvider declared in the manifest, otherwise
    // getUriForFile throws.
    val uri = FileProvider.getUriForFile(
        context, "alredor.FileProvider", saveBitmapToFile(bitmap)
    )
    val packageNames = listOf("com.android.systemui")

    packageNames.forEach { pkgName ->
        context.grantUriPermission(
            pkgName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    return uri
}
