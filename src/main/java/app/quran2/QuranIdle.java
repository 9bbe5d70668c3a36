/*
 * Singleton QuranInfo2 state with no fields: the private constructor leaves INSTANCE as the only
 * value, equals accepts any QuranIdle, and hashCode returns one fixed constant.
 */
package app.quran2;

public final class QuranIdle implements QuranInfo2 {
    public static final QuranIdle INSTANCE = new QuranIdle();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuranIdle)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1891819910;
    }

    @Override
    public String toString() {
        return "QuranIdle";
    }

    private QuranIdle() {
    }
}
