/*
 * Wraps one HLS media item: it builds a downloader for it and reads its playlist through the cache
 * to extract totals via the given parser.
 */
package app.quran.media

import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.hls.offline.HlsDownloader

@UnstableApi
open class MediaItemLoader(
    private val mediaItem: MediaItem,
    cacheDataSourceFactory: CacheDataSource.Factory,
    private val totalInfoParser: TotalInfoParser
) {
    /**
     * One cache-backed source is created here and reused by each loadTotalInfo call.
     */
    private val dataSourceFactory: CacheDataSource = cacheDataSourceFactory.createDataSource()
    /**
     * The non-null assertion makes construction throw when the item has no local configuration.
     */
    private val dataSpec = DataSpec.Builder().setUri(mediaItem.localConfiguration!!.uri).setFlags(DataSpec.FLAG_ALLOW_GZIP).build()

    /**
     * Runnable::run runs download work on the calling thread.
     */
    val mediaSource = HlsDownloader(
        mediaItem,
        cacheDataSourceFactory,
        Runnable::run
    )

    fun loadTotalInfo(): TotalInfo {
        val dataSource = DataSourceInputStream(dataSourceFactory, dataSpec)
        // The stream is read from the item's own URI.
        return totalInfoParser.parse(checkNotNull(mediaItem.localConfiguration?.uri), dataSource)
    }
}
