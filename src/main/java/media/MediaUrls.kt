package media

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import app.measure.AssetUrls
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod
import alredor.core.ImageSize
import alredor.core.ObjectId

/**
 * Returns the URL for an adhan audio file.
 * 
 * @param fileName The adhan file name
 * @return The complete URL for the adhan file
 */
public fun ApiPathBuilder.adhanFileUrl(fileName: String): String {
    return AssetUrls.url("files/adhans/$fileName")
}

/**
 * Downloads an adhan audio file from the server.
 * 
 * @param fileName The adhan file name
 * @param onProgress Optional callback for download progress (percentage 0-100)
 * @return The file contents as a ByteArray
 */
public suspend fun ApiClient.downloadAdhan(
    fileName: String,
    onProgress: ((Float) -> Unit)? = null,
): ByteArray {
    val session = HttpStatement(
        builder = HttpRequestBuilder().apply {
            url(ApiPathBuilder.adhanFileUrl(fileName))
            if (onProgress != null) {
                // The listener is registered only when a callback is given. Multiplying by 1.0f
                // forces float division, so 512 of 2048 bytes reports 25.0.
                onDownload { bytesSentTotal, contentLength ->
                    if (contentLength != null && contentLength > 0) {
                        onProgress(bytesSentTotal * 1.0f / contentLength * 100)
                    }
                }
            }
            method = HttpMethod.Get
        },
        client = client,
    ).execute()
    
    // Reads the whole response body into memory.
    return session.readBytes()
}

/**
 * Returns the URL of the photo with the given [id] and [size], with a refresh
 * query parameter appended when [refresh] is not null.
 */
public fun ApiPathBuilder.photoUrl(
    id: String,
    size: ImageSize,
    refresh: Any?,
): String {
    val objectId = ObjectId.of(id)
    // Null adds no query string; refresh = 3 produces "files/photo/<objectId>/<size>?refresh=3".
    val refreshParam = if (refresh != null) "?refresh=$refresh" else ""
    // The path uses the string forms of objectId and size, not id as passed.
    return AssetUrls.url("files/photo/$objectId/$size$refreshParam")
}
