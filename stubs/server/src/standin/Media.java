/*
 * Stand-in for the app's backend, for runs and tests: the binary placeholders it serves, all
 * generated in code. Images are small solid-colour PNGs, audio is silent MPEG-1 Layer III
 * (frames with an all-zero side info decode as silence), and streams are HLS playlists of such
 * audio segments, carrying the #EXT-X-TOTAL-SIZE and #EXT-X-TOTAL-DURATION tags the app reads.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    /** One 128 kbit/s, 44.1 kHz, mono frame: 417 bytes, 1152 samples. */
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_SECONDS = 1152.0 / 44100.0;
    /** Frames per stream segment, about two seconds. */
    static final int SEGMENT_FRAMES = 76;
    static final int SEGMENTS_PER_STREAM = 16;

    private Media() {
    }

    /** A width x height PNG in one colour taken from the seed text. */
    static byte[] png(String seed, int width, int height) {
        int hash = seed.hashCode();
        byte r = (byte) (0x40 + ((hash >>> 16) & 0x7f));
        byte g = (byte) (0x40 + ((hash >>> 8) & 0x7f));
        byte b = (byte) (0x40 + (hash & 0x7f));
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** Silent MP3 of the given number of frames. */
    static byte[] silentMp3(int frames) {
        byte[] out = new byte[frames * FRAME_BYTES];
        for (int f = 0; f < frames; f++) {
            int at = f * FRAME_BYTES;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
            out[at + 2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz, no padding
            out[at + 3] = (byte) 0xC0; // mono
        }
        return out;
    }

    static double seconds(int frames) {
        return frames * FRAME_SECONDS;
    }

    static String segmentName(int index) {
        return String.format(Locale.ROOT, "segment_%03d.mp3", index);
    }

    /** VOD playlist of SEGMENTS_PER_STREAM segments, named relative to the playlist's folder. */
    static String playlist() {
        double segment = seconds(SEGMENT_FRAMES);
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n");
        sb.append("#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(segment)).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        sb.append("#EXT-X-TOTAL-SIZE:").append((long) SEGMENTS_PER_STREAM * SEGMENT_FRAMES * FRAME_BYTES).append('\n');
        sb.append("#EXT-X-TOTAL-DURATION:").append(String.format(Locale.ROOT, "%.3f", segment * SEGMENTS_PER_STREAM)).append('\n');
        for (int i = 0; i < SEGMENTS_PER_STREAM; i++) {
            sb.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n", segment));
            sb.append(segmentName(i)).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
