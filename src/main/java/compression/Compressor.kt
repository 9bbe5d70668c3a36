package compression

import java.io.Closeable
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

/** Raw DEFLATE compressor for single messages. */
class Compressor(private val noContextTakeover: Boolean) : Closeable {
  private val buffer = Buffer()
  /**
   * Default level, and nowrap so no zlib header or checksum is written.
   */
  private val deflater = Deflater(-1, true)
  private val sink = DeflaterSink(buffer, deflater)

  private fun Buffer.endsWith(suffix: ByteString): Boolean = rangeEquals(size - suffix.size, suffix)

  /** Compress [buffer], replacing its contents with the compressed result. */
  fun compress(buffer: Buffer) {
    // The scratch buffer must have been drained by the previous call.
    require(this.buffer.size == 0L)

    // Each message is compressed alone, with no back-references to earlier ones.
    if (noContextTakeover) {
      deflater.reset()
    }

    val messageBytes = buffer.size
    sink.write(buffer, messageBytes)
    // Flushing pushes out all pending output but keeps the stream open.
    sink.flush()

    if (this.buffer.endsWith(DEFLATE_TRAILER)) {
      // Drop the last four bytes of the trailer.
      val n = this.buffer.size - 4
      this.buffer.readAndWriteUnsafe().use { cursor ->
        cursor.resizeBuffer(n)
      }
    } else {
      // No trailer found: append a single zero byte.
      this.buffer.writeByte(0)
    }

    // Moves the result out, leaving the scratch buffer empty for the next call.
    buffer.write(this.buffer, this.buffer.size)
  }

  override fun close() {
    sink.close()
  }
}
