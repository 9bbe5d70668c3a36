/*
 * Immutable SettingsChange holding one useTranslation flag, with value equality on it. copy
 * returns a fresh instance from its argument and leaves this one untouched, and component1 returns
 * the flag for destructuring.
 */
package app.quran2;

public final class QuranTranslationSettings implements SettingsChange {
    private final boolean useTranslation;

    public QuranTranslationSettings(boolean useTranslation) {
        this.useTranslation = useTranslation;
    }

    public final boolean getUseTranslation() {
        return this.useTranslation;
    }

    public final boolean component1() {
        return this.useTranslation;
    }

    public final QuranTranslationSettings copy(boolean useTranslation) {
        return new QuranTranslationSettings(useTranslation);
    }

    public String toString() {
        return "SettingsQuranTranslation(useTranslation=" + this.useTranslation + ')';
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states hash apart.
        return Boolean.hashCode(this.useTranslation);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof QuranTranslationSettings)) {
            return false;
        } else {
            QuranTranslationSettings other = (QuranTranslationSettings)o;
            return this.useTranslation == other.useTranslation;
        }
    }
}
