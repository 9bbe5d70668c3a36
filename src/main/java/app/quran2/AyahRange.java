/*
 * Immutable value describing a span from a starting surah and ayah to an ending surah and ayah.
 * The constructor stores the four ints unchecked, so an end before the start is accepted. equals,
 * hashCode and toString each read all four fields in the same order.
 */
package app.quran2;

public final class AyahRange {
    private final int startingSurah;
    private final int startingAyah;
    private final int endingSurah;
    private final int endingAyah;

    public AyahRange(int startingSurah, int startingAyah, int endingSurah, int endingAyah) {
        this.startingSurah = startingSurah;
        this.startingAyah = startingAyah;
        this.endingSurah = endingSurah;
        this.endingAyah = endingAyah;
    }

    public final int getEndingAyah() {
        return this.endingAyah;
    }

    public final int getEndingSurah() {
        return this.endingSurah;
    }

    public final int getStartingAyah() {
        return this.startingAyah;
    }

    public final int getStartingSurah() {
        return this.startingSurah;
    }

    public String toString() {
        return "AyahRange(startingSurah=" + this.startingSurah + ", startingAyah=" + this.startingAyah + ", endingSurah=" + this.endingSurah + ", endingAyah=" + this.endingAyah + ')';
    }

    public int hashCode() {
        // Integer.hashCode returns the int itself, so a range from 1:2 to 3:4 hashes to
        // ((1*31+2)*31+3)*31+4 = 31810; large values wrap on int overflow without error.
        return ((Integer.hashCode(this.startingSurah) * 31 + Integer.hashCode(this.startingAyah)) * 31 + Integer.hashCode(this.endingSurah)) * 31 + Integer.hashCode(this.endingAyah);
    }

    /**
     * Two ranges are equal only when all four fields match; the instanceof test also makes null
     * unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AyahRange)) {
            return false;
        } else {
            AyahRange other = (AyahRange)o;
            if (this.startingSurah != other.startingSurah) {
                return false;
            } else if (this.startingAyah != other.startingAyah) {
                return false;
            } else if (this.endingSurah != other.endingSurah) {
                return false;
            } else {
                return this.endingAyah == other.endingAyah;
            }
        }
    }
}
