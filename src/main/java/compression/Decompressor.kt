package compression

import java.io.Closeable
import java.util.zip.Inflater
import okio.Buffer
import okio.InflaterSource

/** Raw DEFLATE decompressor for single messages. */
class Decompressor(private val noContextTakeover: Boolean) : Closeable {
  private val buffer = Buffer()
  /**
   * Raw inflate, expecting no zlib header or checksum.
   */
  private val inflater = Inflater(true)
  private val source = InflaterSource(buffer, inflater)

  /** Decompress [buffer], replacing its contents with the uncompressed result. */
  fun decompress(buffer: Buffer) {
    // The scratch buffer must be empty from the previous call.
    require(this.buffer.size == 0L)

    if (noContextTakeover) {
      inflater.reset()
    }

    // This drains the caller's buffer so it can receive the output.
    this.buffer.writeAll(buffer)
    // Append the 00 00 FF FF trailer.
    this.buffer.writeInt(65535)

    // For example, 100 bytes consumed earlier plus 14 queued now gives 114.
    val totalBytesRead = inflater.bytesRead + this.buffer.size

    // Repeats until every queued byte, trailer included, has been consumed.
    do {
      source.a(buffer, Long.MAX_VALUE)
    } while (inflater.bytesRead < totalBytesRead)
  }

  override fun close() {
    source.close()
  }
}
