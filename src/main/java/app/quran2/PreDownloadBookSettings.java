/*
 * SettingsChange carrying counts of downloaded pages and total pages as an immutable value,
 * compared and hashed on both; neither count is checked against the other.
 */
package app.quran2;

public final class PreDownloadBookSettings implements SettingsChange {
    private final int downloadedPages;
    private final int totalPages;

    public PreDownloadBookSettings(int downloadedPages, int totalPages) {
        this.downloadedPages = downloadedPages;
        this.totalPages = totalPages;
    }

    public final int getDownloadedPages() {
        return this.downloadedPages;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PreDownloadBookSettings)) {
            return false;
        } else {
            PreDownloadBookSettings other = (PreDownloadBookSettings)o;
            if (this.downloadedPages != other.downloadedPages) {
                return false;
            } else {
                return this.totalPages == other.totalPages;
            }
        }
    }

    public int hashCode() {
        // For 100 downloaded of 604 total, the hash is 100*31+604 = 3704.
        return this.downloadedPages * 31 + this.totalPages;
    }

    /**
     * The label is SettingsPreDownloadBook, not the class name, so log searches need that text.
     */
    public String toString() {
        return "SettingsPreDownloadBook(downloadedPages=" + this.downloadedPages + ", totalPages=" + this.totalPages + ')';
    }
}
