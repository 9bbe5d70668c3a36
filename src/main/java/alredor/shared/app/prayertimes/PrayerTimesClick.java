package alredor.shared.app.prayertimes;

/**
 * Enumerates the click actions the prayer times screen can report, each as a stateless singleton:
 * switching to calendar mode, opening settings, and stepping to the previous, next or current
 * date. Each class overrides equals to match any instance of itself and returns a fixed hash code,
 * so two references to the same action always compare equal and hash alike.
 */
public interface PrayerTimesClick {

    final class OnSwitchToCalendarMode implements PrayerTimesClick {
        /**
         * Reach each action through its static instance field, since the private constructors
         * block new instances.
         */
        public static final OnSwitchToCalendarMode instance = new OnSwitchToCalendarMode();

        private OnSwitchToCalendarMode() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnSwitchToCalendarMode))
                return false;
            return true;
        }

        public int hashCode() {
            return 417939866;
        }

        public String toString() {
            return "OnSwitchToCalendarMode";
        }
    }

    /**
     * OnClickSettings records the settings click itself; PrayerTimesNav has its own separate
     * OnOpenSettings value.
     */
    final class OnClickSettings implements PrayerTimesClick {
        public static final OnClickSettings instance = new OnClickSettings();

        private OnClickSettings() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnClickSettings))
                return false;
            return true;
        }

        public int hashCode() {
            return 1231547361;
        }

        public String toString() {
            return "OnClickSettings";
        }
    }

    /**
     * OnSelectPreviousDate and OnSelectNextDate carry no step size or target date, so whatever
     * handles them decides how far to move.
     */
    final class OnSelectPreviousDate implements PrayerTimesClick {
        public static final OnSelectPreviousDate instance = new OnSelectPreviousDate();

        private OnSelectPreviousDate() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnSelectPreviousDate))
                return false;
            return true;
        }

        public int hashCode() {
            return 874187275;
        }

        public String toString() {
            return "OnSelectPreviousDate";
        }
    }

    final class OnSelectNextDate implements PrayerTimesClick {
        public static final OnSelectNextDate instance = new OnSelectNextDate();

        private OnSelectNextDate() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnSelectNextDate))
                return false;
            return true;
        }

        public int hashCode() {
            return -807088377;
        }

        public String toString() {
            return "OnSelectNextDate";
        }
    }

    /**
     * OnSelectToday holds no date either, so the day to select must come from wherever it is
     * handled.
     */
    final class OnSelectToday implements PrayerTimesClick {
        public static final OnSelectToday instance = new OnSelectToday();

        private OnSelectToday() {
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof OnSelectToday))
                return false;
            return true;
        }

        public int hashCode() {
            return -447622341;
        }

        public String toString() {
            return "OnSelectToday";
        }
    }

}
