/*
 * SettingsChange carrying counts of downloaded surahs and total surahs as an immutable value,
 * compared and hashed on both. The constructor stores the counts unchecked, so the downloaded
 * count may exceed the total or be negative.
 */
package app.quran2;

public final class PreDownloadAudioSettings implements SettingsChange {
    private final int downloadedSurahs;
    private final int totalSurahs;

    public PreDownloadAudioSettings(int downloadedSurahs, int totalSurahs) {
        this.downloadedSurahs = downloadedSurahs;
        this.totalSurahs = totalSurahs;
    }

    public final int getDownloadedSurahs() {
        return this.downloadedSurahs;
    }

    public final int getTotalSurahs() {
        return this.totalSurahs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PreDownloadAudioSettings)) {
            return false;
        } else {
            PreDownloadAudioSettings other = (PreDownloadAudioSettings)o;
            if (this.downloadedSurahs != other.downloadedSurahs) {
                return false;
            } else {
                return this.totalSurahs == other.totalSurahs;
            }
        }
    }

    public int hashCode() {
        // For 10 downloaded of 114 total, the hash is 10*31+114 = 424.
        return this.downloadedSurahs * 31 + this.totalSurahs;
    }

    /**
     * The label is SettingsPreDownloadAudio rather than the class name, which matters when
     * searching logs.
     */
    public String toString() {
        return "SettingsPreDownloadAudio(downloadedSurahs=" + this.downloadedSurahs + ", totalSurahs=" + this.totalSurahs + ')';
    }
}
