/*
 * Immutable page number with a long duration, compared and hashed on both fields.
 */
package app.quran2;

public final class PendingPage {
    private final int page;
    private final long duration;

    public PendingPage(int page, long duration) {
        this.page = page;
        this.duration = duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getPage() {
        return this.page;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PendingPage)) {
            return false;
        } else {
            PendingPage other = (PendingPage)o;
            if (this.page != other.page) {
                return false;
            } else {
                return this.duration == other.duration;
            }
        }
    }

    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of duration, so page 3 with duration 5000
        // gives 3*31+5000 = 5093; the sum wraps on int overflow.
        return this.page * 31 + Long.hashCode(this.duration);
    }

    public String toString() {
        return "PendingPage(page=" + this.page + ", duration=" + this.duration + ')';
    }
}
