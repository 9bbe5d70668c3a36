package app.di3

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
    single<g8.a_2.a_3> {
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
    single<s4.d_2> { createCacheEvictor() }
    single<q4.b_2> { createDatabaseProvider() }
    single<s4.a_2> {
        createCache(
            cacheEvictor = get(),
            databaseProvider = get()
        )
    }

    // A factory builds a new data source factory on every get(), yet all of them wrap the one
    // shared cache.
    factory<s4.c_2.c_3> {
        createCacheDataSourceFactory(
            requestHeaders = get( ),
            cache = get()
        )
    }
    // These headers resolve only inside a scope owned by a ReciterPlaylistManager instance.
    scope<ReciterPlaylistManager> {
        scoped<r4.r_2> {
            createRequestHeaders(get())
        }
    }
    // Both entries are created once per QuranComponent3 scope and dropped when that scope closes.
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
