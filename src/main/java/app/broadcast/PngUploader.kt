/*
 * Encodes an item's bitmap as PNG in memory and uploads those bytes with an AdRef built from the
 * item's fields.
 */
package app.broadcast

import android.graphics.Bitmap
import ads.AdRef
import ads.uploadAdReport
import app.measure.ApiClient
import java.io.ByteArrayOutputStream

internal class PngUploader(
    private val apiService: ApiClient,
) : Interactor {

    override suspend fun execute(image: ImageItem) {
        val os = ByteArrayOutputStream()
        // PNG is lossless, so Bitmap.compress ignores the quality value here.
        image.bitmap.compress(Bitmap.CompressFormat.PNG, 90, os)
        val imageBytes = os.toByteArray()
        // The item title goes to title and its subtitle to url.
        val report = AdRef(
            id = image.id,
            title = image.title,
            url = image.subtitle
        )
        uploadAdReport(apiService, report, imageBytes)
    }
}
