package onboarding

import androidx.compose.runtime.Composable
import app.ui.setup.OfflineCitySelectionContent
import alredor.shared.app.onboarding.OnBoardingComponent
import w8.b_2

object OnBoardingSingletons {

    /**
     * The cast throws if the route holds anything other than an OnBoardingComponent.ChildScreen.
     * Each child kind hands its own screen to the matching setup content.
     */
    val onBoardingLambda: @Composable (b_2.a_2) -> Unit = { route ->

        when (val child = route.b() as OnBoardingComponent.ChildScreen) {
            is OnBoardingComponent.ChildScreen.NotificationSetupChild -> setupNotificationContent(
                child.screen()
            )

            is OnBoardingComponent.ChildScreen.OfflineCitiesChild -> OfflineCitySelectionContent(
                child.screen()
            )

            is OnBoardingComponent.ChildScreen.PlaceSetupChild -> setupPlaceContent(
                child.screen()
            )

            is OnBoardingComponent.ChildScreen.PrayerAlertSetupChild -> SetupPrayerAlertContent(
                child.screen()
            )

            is OnBoardingComponent.ChildScreen.QuranSetupChild -> SetupQuranContent(
                child.screen()
            )
        }
    }
}
