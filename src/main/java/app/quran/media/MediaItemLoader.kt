package app.quran.media

import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import s4.c_2

@UnstableApi
open class MediaItemLoader(
    private val mediaItem: MediaItem,
    cacheDataSourceFactory: c_2.c_3,
    private val totalInfoParser: TotalInfoParser
) {
    private val dataSourceFactory: c_2 = cacheDataSourceFactory.a()
    /**
     * Construction throws if mediaItem has no localConfiguration.
     */
    private val dataSpec = r4.k_2.b_2().i(mediaItem.localConfiguration!!.uri).b(1).a()

    /**
     * Runnable::run executes submitted tasks on the calling thread.
     */
    val mediaSource = z4.a_2(
        mediaItem,
        a5.i_2(),
        cacheDataSourceFactory,
        Runnable::run
    )

    fun loadTotalInfo(): TotalInfo {
        val dataSource = r4.i_2(dataSourceFactory, dataSpec)
        // Reads the stream through the cache-backed data source.
        return totalInfoParser.a(checkNotNull(mediaItem.localConfiguration?.uri), dataSource)
    }
}
