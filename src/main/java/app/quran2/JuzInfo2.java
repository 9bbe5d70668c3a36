/*
 * Immutable pair of a juz number and a page number; component1 and component2 return them in that
 * order for destructuring. equals, hashCode and toString all cover both fields.
 */
package app.quran2;

public final class JuzInfo2 {
    private final int juz;
    private final int page;

    public JuzInfo2(int juz, int page) {
        this.juz = juz;
        this.page = page;
    }

    public final int getJuz() {
        return this.juz;
    }

    public final int getPage() {
        return this.page;
    }

    public final int component1() {
        return this.juz;
    }

    public final int component2() {
        return this.page;
    }

    public String toString() {
        return "JuzInfo(juz=" + this.juz + ", page=" + this.page + ')';
    }

    /**
     * Integer.hashCode is the identity, so juz 2 on page 22 hashes to 2*31+22 = 84.
     */
    public int hashCode() {
        return Integer.hashCode(this.juz) * 31 + Integer.hashCode(this.page);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof JuzInfo2)) {
            return false;
        } else {
            JuzInfo2 other = (JuzInfo2)o;
            if (this.juz != other.juz) {
                return false;
            } else {
                return this.page == other.page;
            }
        }
    }
}
