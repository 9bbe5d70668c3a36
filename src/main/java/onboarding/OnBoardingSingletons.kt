/*
 * Holds one composable lambda that renders the onboarding flow's current child screen, taking a
 * Decompose Child.Created route and choosing the content from the screen's type.
 */
package onboarding

import androidx.compose.runtime.Composable
import app.ui.setup.OfflineCitySelectionContent
import alredor.shared.app.onboarding.OnBoardingComponent
import com.arkivanov.decompose.Child

object OnBoardingSingletons {

    /**
     * The lambda matches route.instance against five ChildScreen types and hands each one's
     * component to its setup or offline-city content, so a screen type with no branch here shows
     * no content.
     */
    val onBoardingLambda: @Composable (Child.Created<*, OnBoardingComponent.ChildScreen>) -> Unit = { route ->

        when (val child = route.instance) {
            is OnBoardingComponent.ChildScreen.NotificationSetupScreen -> SetupNotificationContent(
                child.component
            )

            is OnBoardingComponent.ChildScreen.OfflineCitiesScreen -> OfflineCitySelectionContent(
                child.component
            )

            is OnBoardingComponent.ChildScreen.PlaceSetupScreen -> SetupPlaceContent(
                child.component
            )

            is OnBoardingComponent.ChildScreen.PrayerAlertSetupScreen -> SetupPrayerAlertContent(
                child.component
            )

            is OnBoardingComponent.ChildScreen.QuranSetupScreen -> SetupQuranContent(
                child.component
            )
        }
    }
}
