/*
 * Wires Koin bindings for Coil image loading and for a media3 HTTP cache. The disk and memory
 * cache builders feed the ForceCacheImageLoader singleton. The evictor and database provider feed
 * one Cache, which each CacheDataSource.Factory wraps. Download and page objects are scoped to
 * QuranComponent3, so each open scope gets its own pair, while they still share the app-wide
 * singletons.
 */
package app.di3

import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import coil.disk.DiskCache
import coil.memory.MemoryCache
import app.image.ForceCacheImageLoader
import app.image.ImageLoaderCreator
import app.image.ImageOptionDefaults
import app.image.MemoryCacheDefaults
import app.quran.media.ReciterPlaylistManager
import app.quran.media.DownloadViewModel
import app.quran.media.createCache
import app.quran.media.createCacheDataSourceFactory
import app.quran.media.createCacheEvictor
import app.quran.media.createDatabaseProvider
import app.quran.media.createRequestHeaders
import app.quran2.DownloadManager
import app.quran2.PageController
import alredor.shared.app.quran.QuranComponent3
import org.koin.dsl.module

val imageLoaderModule = module {
    single<DiskCache.Builder> {
        ImageOptionDefaults.defaults()
    }
    single<MemoryCache.Builder> {
        MemoryCacheDefaults.defaults()
    }
    single<ForceCacheImageLoader> {
        ImageLoaderCreator.create(
            memoryCacheBuilder = get(),
            imageOption = get(),
            layoutNode = get( )
        )
    }
    single<CacheEvictor> { createCacheEvictor() }
    single<DatabaseProvider> { createDatabaseProvider() }
    // As a single, this Cache is built once on first request, and every cache data source factory
    // reuses that same instance.
    single<Cache> {
        createCache(
            cacheEvictor = get(),
            databaseProvider = get()
        )
    }

    // As a factory rather than a single, each get() builds a new data source factory over the
    // shared cache.
    factory<CacheDataSource.Factory> {
        createCacheDataSourceFactory(
            tokenManager = get( ),
            cache = get()
        )
    }
    // This HTTP factory resolves only inside a scope tied to a ReciterPlaylistManager instance.
    scope<ReciterPlaylistManager> {
        scoped<DefaultHttpDataSource.Factory> {
            createRequestHeaders(get())
        }
    }
    scope<QuranComponent3> {
        scoped<DownloadManager> {
            ReciterPlaylistManager(get(), get())
        }
        // The image loader is looked up by its own registered type.
        scoped<PageController> {
            DownloadViewModel(get(), get<ForceCacheImageLoader>())
        }
    }
}
