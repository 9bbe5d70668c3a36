package app.measure

import io.ktor.http.encodeURLPath

/**
 * API paths become full URLs on the API host. Asset paths stay relative: a request sent with one
 * takes its host from the base URL that DefaultRequest supplies, other callers put the media host
 * in front themselves.
 */
object AssetUrls {
    /**
     * The system property app.api.url replaces the API host, e.g. with a local test server.
     */
    private val apiHost: String get() = System.getProperty("app.api.url") ?: "https://api.example"

    /**
     * The media host; the system property app.media.url replaces it, e.g. with a local test server.
     */
    val mediaHost: String get() = System.getProperty("app.media.url") ?: "https://media.example"

    fun apiUrl(path: String): String = "$apiHost/$path"

    fun path(path: String): String = apiUrl(path)

    fun endpoint(path: String): String = apiUrl(path)

    /**
     * An absolute address on the API host (image loaders have no base URL); a query such as "?refresh=3" stays intact.
     */
    fun url(path: String): String = apiUrl(path)

    /**
     * Percent-encodes each segment; the slashes stay.
     */
    fun resolve(path: String): String = path.encodeURLPath()
}

fun ApiPathBuilder.apiUrl(path: String): String = AssetUrls.apiUrl(path)

fun ApiPathBuilder.path(path: String): String = AssetUrls.apiUrl(path)
