/*
 * Immutable surah and ayah pair, compared and hashed on both fields.
 */
package app.quran2;

public final class PendingAyah {
    private final int surah;
    private final int ayah;

    public PendingAyah(int surah, int ayah) {
        this.surah = surah;
        this.ayah = ayah;
    }

    public final int getAyah() {
        return this.ayah;
    }

    public final int getSurah() {
        return this.surah;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PendingAyah)) {
            return false;
        } else {
            PendingAyah other = (PendingAyah)o;
            if (this.surah != other.surah) {
                return false;
            } else {
                return this.ayah == other.ayah;
            }
        }
    }

    public int hashCode() {
        // Surah 2, ayah 255 hashes to 2*31+255 = 317. Different pairs can collide: surah 1, ayah
        // 286 also gives 317, and equals still tells the two apart.
        return this.surah * 31 + this.ayah;
    }

    public String toString() {
        return "PendingAyah(surah=" + this.surah + ", ayah=" + this.ayah + ')';
    }
}
