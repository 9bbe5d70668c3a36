/*
 * Immutable playback state for one ayah: surah, ayah, a long position and a playing flag, plus an
 * index derived from surah and ayah. equals, hashCode and toString use the four constructor
 * arguments; index is left out of them because it follows from surah and ayah.
 */
package app.quran2;

public final class PlayingAyah {
    private final int surah;
    private final int ayah;
    private final long position;
    private final boolean playing;
    private final int index;

    public PlayingAyah(int surah, int ayah, long position, boolean playing) {
        this.surah = surah;
        this.ayah = ayah;
        this.position = position;
        this.playing = playing;
        // Packs surah and ayah into one int, e.g. surah 2, ayah 255 gives 2255. Pairs stay
        // distinct only while ayah lies between 0 and 999.
        this.index = this.surah * 1000 + this.ayah;
    }

    public final int getAyah() {
        return this.ayah;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getSurah() {
        return this.surah;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PlayingAyah)) {
            return false;
        } else {
            PlayingAyah other = (PlayingAyah)o;
            if (this.surah != other.surah) {
                return false;
            } else if (this.ayah != other.ayah) {
                return false;
            } else if (this.position != other.position) {
                return false;
            } else {
                return this.playing == other.playing;
            }
        }
    }

    public int hashCode() {
        return ((this.surah * 31 + this.ayah) * 31 + Long.hashCode(this.position)) * 31 + Boolean.hashCode(this.playing);
    }

    public String toString() {
        return "PlayingAyah(surah=" + this.surah + ", ayah=" + this.ayah + ", position=" + this.position + ", playing=" + this.playing + ')';
    }
}
