/*
 * Requests fonts and images ahead of use and discards whatever comes back. preloadFonts sends one
 * provider request per name in FontCatalog.fonts on a private background thread. preloadImages
 * turns each image id into a photo URL at the given size and runs it through the injected image
 * loader. Neither method reports success or failure to its caller.
 */
package app.broadcast

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import app.image.ForceCacheImageLoader
import app.measure.ApiPathBuilder
import coil.request.ImageRequest
import media.photoUrl
import alredor.core.ImageSize
import alredor.core.ObjectId

class AssetPreloader(
    private val context: Context,
    private val imageLoader: ForceCacheImageLoader,
) : FeedItem {

    override suspend fun preloadFonts() {
        val handlerThread = HandlerThread("fonts")
        handlerThread.start()
        // The handler is bound to the new thread's looper, so provider callbacks run there rather
        // than on the calling thread.
        val handler = Handler(handlerThread.looper)
        // Both outcomes are ignored, so a failed font request goes unnoticed.
        val callback = object : FontsContractCompat.FontRequestCallback() {
            override fun onTypefaceRetrieved(typeface: Typeface) {}
            override fun onTypefaceRequestFailed(reason: Int) {}
        }
        for (fontName in FontCatalog.fonts) {
            val request = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                fontName,
                FontCatalog.defaultFontIndex,
            )
            FontsContractCompat.requestFont(context, request, callback, handler)
        }
        // quitSafely lets messages already queued on the looper finish and then stops the thread.
        handlerThread.quitSafely()
    }

    override suspend fun preloadImages(imageIds: List<ObjectId>, size: ImageSize) {
        // Ids are requested one after another in list order, and an empty list does nothing.
        for (id in imageIds) {
            val serverId = id.toHexString()
            val url = "https://media.example/" + ApiPathBuilder.photoUrl(serverId, size, null)
            val request = ImageRequest.Builder(context)
                .data(url)
                .build()
            imageLoader.execute(request)
        }
    }
}
