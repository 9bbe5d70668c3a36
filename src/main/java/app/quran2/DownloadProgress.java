/*
 * Immutable snapshot of a download with its total duration, cached bytes and total bytes, plus a
 * percentage fixed at construction. equals and hashCode compare only the three stored longs and
 * leave percent out, because it is derived from them.
 */
package app.quran2;

public final class DownloadProgress {
    private final long totalDuration;
    private final long cachedBytes;
    private final long totalBytes;
    private final float percent;

    public DownloadProgress(long totalDuration, long cachedBytes, long totalBytes) {
        this.totalDuration = totalDuration;
        this.cachedBytes = cachedBytes;
        this.totalBytes = totalBytes;
        // Float division makes 250 of 1000 bytes give 25.0. A totalBytes of 0 does not throw: it
        // gives NaN when cachedBytes is also 0 and Infinity otherwise. Very large counts lose
        // precision in the float cast.
        this.percent = (float) cachedBytes / (float) totalBytes * 100.0F;
    }

    public final long getCachedBytes() {
        return this.cachedBytes;
    }

    public final float getPercent() {
        return this.percent;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }

    public final long getTotalDuration() {
        return this.totalDuration;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DownloadProgress)) {
            return false;
        } else {
            DownloadProgress other = (DownloadProgress)o;
            if (this.totalDuration != other.totalDuration) {
                return false;
            } else if (this.cachedBytes != other.cachedBytes) {
                return false;
            } else {
                return this.totalBytes == other.totalBytes;
            }
        }
    }

    public int hashCode() {
        return (Long.hashCode(this.totalDuration) * 31 + Long.hashCode(this.cachedBytes)) * 31 + Long.hashCode(this.totalBytes);
    }

    public String toString() {
        return "Download(totalDuration=" + this.totalDuration + ", cachedBytes=" + this.cachedBytes + ", totalBytes=" + this.totalBytes + ')';
    }
}
