package app.quran.media

import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.cache.Cache
import app.settings.AppContext
import app.settings.getAudiosDir
import app.settings.getPlatform
import app.settings.getVersionCode
import app.measure.LayoutNode
import java.io.File

/*
    * The cache is used to store the downloaded files.
    * The cache is evicted when it reaches a certain size.
    * The cache is evicted using the LeastRecentlyUsedCacheEvictor.
    * The cache is accessed using a CacheDataSource.Factory.
 */

fun createCacheDataSourceFactory(tokenManager: LayoutNode, cache: Cache): CacheDataSource.Factory {
    // The token is read once here, so every request from the returned factory carries the value
    // read at creation time.
    val httpDataSourceFactory = createRequestHeaders(tokenManager)

    // Reads are served from the cache first; misses go to the HTTP upstream, which carries the
    // headers built below.
    val cacheFactory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(httpDataSourceFactory)
        // Keys are the stream path below stream/ (reciter path, surah, file), the shape
        // ReciterPlaylistManager.loadProgress groups by surah.
        .setCacheKeyFactory { it.uri.path.orEmpty().substringAfter("stream/") }

    return cacheFactory
}

fun createCache(cacheEvictor: CacheEvictor, databaseProvider: DatabaseProvider): SimpleCache  {
    // SimpleCache allows only one instance per directory at a time, so this must be called once
    // per process for audiosDir.
    return SimpleCache(File(getAudiosDir()), cacheEvictor, databaseProvider)
}

fun createCacheEvictor(): CacheEvictor {
    // The Long operand keeps the product from overflowing Int: 3 * 1024 * 1024 = 3,145,728, and
    // multiplying by 1024L gives 3,221,225,472 bytes (3 GiB).
    return LeastRecentlyUsedCacheEvictor(3 * 1024 * 1024 * 1024L)
}

fun createDatabaseProvider(): DatabaseProvider {
    return StandaloneDatabaseProvider(AppContext.context)
}

fun createRequestHeaders(tokenManager: LayoutNode): DefaultHttpDataSource.Factory {
    val accessToken = tokenManager.label()
    val version = getVersionCode().toString()
    val os = getPlatform()
    val requestProperties =
        mapOf(
            "Authorization" to "Bearer: ${accessToken.orEmpty()}",
            "x-app-version" to version,
            "x-os-name" to os
        )

    return DefaultHttpDataSource.Factory().setDefaultRequestProperties(requestProperties)
}
