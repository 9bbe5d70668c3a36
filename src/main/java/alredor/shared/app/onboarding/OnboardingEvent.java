/*
 * Defines the onboarding events as stateless singletons grouped under two nested marker
 * interfaces, SetupEvent and AppSetupEvent. The outer interface extends the MVIKotlin Store
 * interface, but the nested ones do not extend OnboardingEvent, so each event belongs only to its
 * own group.
 */
package alredor.shared.app.onboarding;

import com.arkivanov.mvikotlin.core.store.Store;

public interface OnboardingEvent extends Store {

    interface SetupEvent {

        final class OnSetupFinished implements SetupEvent {
            /**
             * Use this shared instance: the private constructor allows no other, and equals
             * accepts any OnSetupFinished because the class holds no data.
             */
            public static final OnSetupFinished instance = new OnSetupFinished();

            private OnSetupFinished() {
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof OnSetupFinished))
                    return false;
                return true;
            }

            public int hashCode() {
                return -655181171;
            }

            public String toString() {
                return "OnAppSetupFinished";
            }
        }

    }

    interface AppSetupEvent {

        final class OnAppSetupFinished implements AppSetupEvent {
            public static final OnAppSetupFinished instance = new OnAppSetupFinished();

            private OnAppSetupFinished() {
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof OnAppSetupFinished))
                    return false;
                return true;
            }

            public int hashCode() {
                // The fixed hash code keeps hashCode consistent with the type-only equals above.
                return 1279789849;
            }

            public String toString() {
                return "OnAppSetupFinished";
            }
        }

    }

}
