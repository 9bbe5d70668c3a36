/*
 * Wraps another Coil ImageLoader and rewrites requests in execute before delegating them. Remote
 * requests get token, app version and platform headers, and relative string paths get a fetched
 * base address prefixed; both values are cached in volatile fields after their first non-empty
 * result. Every executed request is marked with a Force-Cache header and logged. The disk cache is
 * built here, while the remaining loader members pass straight to the delegate.
 */
package app.image

import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import logging.AdLogger
import app.measure.LayoutNode
import app.settings.getPlatform
import app.settings.getVersionCode
import coil.ComponentRegistry
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.DefaultRequestOptions
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.util.Logger

class ForceCacheImageLoader(
    diskCache: DiskCache.Builder,
    private val delegate: ImageLoader,
    private val tokenProvider: LayoutNode?,
    private val tokenFetcher: (suspend () -> String)?,
) : ImageLoader {

    /**
     * Built once at construction; unlike the memory cache, defaults and components, it is not
     * taken from the delegate.
     */
    override val diskCache = diskCache.build()

    private val appVersion = getVersionCode().toString()
    private val osName = getPlatform()

    /**
     * Base address from tokenFetcher, fetched on first need; an empty result leaves it empty, so
     * it is fetched again on the next call, and concurrent calls may each fetch before one write
     * wins.
     */
    @Volatile
    private var token: String = ""

    /**
     * Result of tokenProvider.place(); it stays empty while place() returns null, and an empty
     * token header is still sent in that case.
     */
    @Volatile
    private var cachedToken: String = ""

    private val logger = LoggerAdapter()

    /**
     * A plain DefaultRequestOptions created on the first execute and then shared by every request
     * built there.
     */
    private val cacheSizeLazy = lazy { DefaultRequestOptions() }
    private val cacheSize by cacheSizeLazy

    /**
     * Sends every message to AdLogger.logError under a fixed tag, ignoring priority and the
     * incoming tag; a null message becomes an empty string.
     */
    class LoggerAdapter : Logger {
        override var level = Log.DEBUG

        override fun log(tag: String, priority: Int, message: String?, throwable: Throwable?) {
            AdLogger.logError(message ?: "", throwable, "CustomImageLoader")
        }
    }

    override val defaults: DefaultRequestOptions
        get() = delegate.defaults
    override val memoryCache: MemoryCache?
        get() = delegate.memoryCache
    override val components: ComponentRegistry
        get() = delegate.components

    /**
     * Enqueued requests go straight to the delegate, so they get none of the headers, path
     * prefixing or Force-Cache marking applied in execute.
     */
    override fun enqueue(request: ImageRequest): Disposable = delegate.enqueue(request)

    override fun shutdown() = delegate.shutdown()

    override fun newBuilder(): ImageLoader.Builder = delegate.newBuilder()

    override suspend fun execute(request: ImageRequest): ImageResult {
        var builder = request.newBuilder()
        // Parsed as "not a Uri" OR ("not file" AND "not content"): anything that is not a Uri is
        // processed, including a String path, and a Uri is skipped only when it is a file or
        // content URL.
        if (request.data !is Uri || !URLUtil.isFileUrl(request.data.toString()) && !URLUtil.isContentUrl(request.data.toString())) {
            if (tokenProvider != null) {
                if (cachedToken.isEmpty()) {
                    tokenProvider.place()?.let {
                        cachedToken = it
                    }
                }
                builder = builder.setHeader("token", cachedToken)
                builder = builder.setHeader("x-app-version", appVersion)
                builder = builder.setHeader("x-os-name", osName)
            }
            tokenFetcher?.let {
                // Relative paths are prefixed with the fetched base address
                if (request.data is String && (request.data as String).contains("http").not()) {
                    if (token.isEmpty()) {
                        token = it()
                    }
                    // With base B and data img/a.png the new data is B/img/a.png; the test reads
                    // the original request data, so a String already containing http is left as it
                    // is.
                    builder = builder.data((token + "/" + request.data))
                }
            }
        }

        // Applied to every request, including skipped file and content ones; defaults(cacheSize)
        // gives the built request the lazily created options in place of the delegate's.
        val request = builder.setHeader("Force-Cache", "true").defaults(cacheSize).build()
        val drawable = delegate.execute(request)

        // Runs after loading, so it logs the final data and header names; intrinsicWidth is null
        // when the result carries no drawable.
        AdLogger.log(
            "fetching: data: ${request.data}, headers: ${request.headers.names()}, intrinsicWidth: ${drawable.drawable?.intrinsicWidth}",
            tag = "CustomImageLoader"
        )

        return drawable
    }
}
