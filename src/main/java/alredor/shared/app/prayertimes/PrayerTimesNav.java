package alredor.shared.app.prayertimes;

/**
 * Represents navigation targets from the prayer times screen as stateless singletons: opening
 * settings and switching to the calendar. Each matches only instances of its own class in equals
 * and returns a constant hash code to match.
 */
public interface PrayerTimesNav {

    final class OnOpenSettings implements PrayerTimesNav {
        public static final OnOpenSettings instance = new OnOpenSettings();

        private OnOpenSettings() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnOpenSettings))
                return false;
            return true;
        }

        public int hashCode() {
            return 944126285;
        }

        public String toString() {
            return "OnOpenSettings";
        }
    }

    /**
     * Its toString text is "OnSwitchToCalendarMode" rather than the class name, so search logs for
     * that string.
     */
    final class OnSwitchCalendar implements PrayerTimesNav {
        public static final OnSwitchCalendar instance = new OnSwitchCalendar();

        private OnSwitchCalendar() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnSwitchCalendar))
                return false;
            return true;
        }

        public int hashCode() {
            return -859549392;
        }

        public String toString() {
            return "OnSwitchToCalendarMode";
        }
    }

}
