package alredor.shared.app.prayertimes;

/**
 * Holds two stateless event singletons for the prayer times feature: one opens prayer alerts and
 * one opens the add-new-place flow. Both use type-only equality with fixed hash codes, and their
 * private constructors leave the static instance field as the only value of each.
 */
public interface PrayerTimesEvent {

    final class OnOpenPrayerAlerts implements PrayerTimesEvent {
        public static final OnOpenPrayerAlerts instance = new OnOpenPrayerAlerts();

        private OnOpenPrayerAlerts() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnOpenPrayerAlerts))
                return false;
            return true;
        }

        public int hashCode() {
            return -86761155;
        }

        public String toString() {
            return "OnOpenPrayerAlerts";
        }
    }

    /**
     * OnOpenAddNewPlace carries no place data and only signals the request.
     */
    final class OnOpenAddNewPlace implements PrayerTimesEvent {
        public static final OnOpenAddNewPlace instance = new OnOpenAddNewPlace();

        private OnOpenAddNewPlace() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnOpenAddNewPlace))
                return false;
            return true;
        }

        public int hashCode() {
            return 1728791369;
        }

        public String toString() {
            return "OnOpenAddNewPlace";
        }
    }

}
