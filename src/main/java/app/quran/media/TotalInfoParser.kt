/*
 * Scans an HLS playlist line by line for its total size, its total duration and one segment file
 * name. The reader is closed in every case.
 */
package app.quran.media

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.upstream.ParsingLoadable
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

@UnstableApi
class TotalInfoParser : ParsingLoadable.Parser<TotalInfo> {

    /**
     * A missing tag leaves its default of 0, 0f or an empty name. A value that does not parse
     * throws.
     */
    override fun parse(uri: Uri, inputStream: InputStream): TotalInfo {
        val reader = BufferedReader(InputStreamReader(inputStream))
        var calculatedTotalSize = 0L
        var calculatedTotalDuration = 0.0f
        var segmentFileName = ""
        var seenExtinf = false
        var lastFullLine = ""
        try {
            reader.forEachLine {
                // A zero size or duration counts as unset. Once all three are found, each later
                // line is read but ignored.
                if (calculatedTotalSize != 0L && calculatedTotalDuration != 0.0f && segmentFileName.isNotEmpty()) {
                    return@forEachLine
                }
                if (it.startsWith("#EXT-X-TOTAL-SIZE")) {
                    // The text after the tag and one more character is parsed, so
                    // "#EXT-X-TOTAL-SIZE:5120" gives 5120.
                    calculatedTotalSize = it.substring(18).toLong()
                } else if (it.startsWith("#EXT-X-TOTAL-DURATION")) {
                    calculatedTotalDuration = it.substring(22).toFloat()
                } else if (it.startsWith("#EXTINF")) {
                    // The segment name is taken from the line preceding the second #EXTINF tag
                    if (seenExtinf && lastFullLine.isNotEmpty()) {
                        // Until all three values are set, each later #EXTINF overwrites this with
                        // the line before it.
                        segmentFileName = lastFullLine
                    }
                    seenExtinf = true
                } else {
                    // Any line that matches none of the tags counts here, including comment lines.
                    lastFullLine = it
                }
            }
        } finally {
            Util.closeQuietly(reader)
        }
        return TotalInfo(segmentFileName, calculatedTotalSize, calculatedTotalDuration)
    }

    companion object
}
