/*
 * Defines the onboarding flow's public contract: the profile it runs for, a Decompose child stack
 * whose entries are ChildScreen variants, and the dependencies it needs. Each ChildScreen variant
 * wraps one step's component so the UI can pick a renderer by type, and completion reaches the
 * parent through the output consumer.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentLifecycle
import app.broadcast.ScopeProvider
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import alredor.shared.model.Profile

public interface OnBoardingComponent : ScopeProvider, ComponentLifecycle {

    public val profile: Profile

    /**
     * The star projection hides the configuration type, so consumers work only with the
     * ChildScreen instances.
     */
    public val childStack: Value<ChildStack<*, ChildScreen>>

    public sealed interface ChildScreen {
        public data class NotificationSetupScreen(
            val component: OnboardingComponent
        ) : ChildScreen

        public data class OfflineCitiesScreen(
            val component: OfflineCitiesView
        ) : ChildScreen

        public data class PlaceSetupScreen(
            val component: PlaceSetupComponent
        ) : ChildScreen

        public data class PrayerAlertSetupScreen(
            val component: PlayerAlertsComponent
        ) : ChildScreen

        public data class QuranSetupScreen(
            val component: OnboardingView
        ) : ChildScreen
    }

    public interface OnBoardingDependencies {
        /**
         * Receives OnFinishSetup, which the output mapper produces from the setup store's
         * SetupFinished label.
         */
        public val output: Consumer<OnBoardingOutput>
        public val profile: Profile
    }

    /**
     * Not sealed, so a when over outputs needs an else branch.
     */
    public interface OnBoardingOutput {
        public data object OnFinishSetup : OnBoardingOutput
    }
}
