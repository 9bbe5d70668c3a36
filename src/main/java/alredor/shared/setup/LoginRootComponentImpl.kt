/*
 * Runs the login flow as a Decompose stack that starts at Login and can push PhoneVerification and
 * then CountrySelection on top. Screens pass results through two PublishSubjects held here: a
 * chosen country goes into input, which the phone screen reads, and a verified phone goes into
 * output, which the login screen reads. Each forward is followed by a pop, so the screen receiving
 * the result becomes active again. Auth results from Login go up through rootOutput.
 */
package alredor.shared.setup

import app.broadcast.DependencyScope
import app.broadcast.wrapContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.subject.publish.PublishSubject
import kotlinx.serialization.Serializable
import alredor.api.main.IpGeoLocation
import alredor.core.Language
import alredor.shared.DeepLink

class LoginRootComponentImpl(
    componentContext: DependencyScope,
    dependencies: LoginRootComponent.LoginRootDependencies,
) : LoginRootComponent,
    DependencyScope by componentContext,
    LoginRootComponent.LoginRootDependencies by dependencies {

    /**
     * Output from the setup component.
     */
    private val output = PublishSubject<SetupView.SetupEvent>()

    /**
     * Handles auth states from the login screen. LoggedIn is passed up through rootOutput, and
     * OnSelectPhoneVerification opens the phone screen.
     */
    private val outputHandler: Consumer<SetupView.AuthState> = object : Consumer<SetupView.AuthState> {
        override fun onNext(value: SetupView.AuthState) {
            when (value) {
                is SetupView.AuthState.LoggedIn -> {
                    // An account with no place yet goes through the setup (place, alerts, Quran) first.
                    if (value.user.places.isEmpty()) {
                        // The anonymous Session subclass gets only the user and the language's
                        // name string. Theme, uiScale and adProportion are not passed on this
                        // path.
                        rootOutput.onNext(object : LoginRootComponent.AuthState.Session() {
                            override val user = value.user
                            override val language = value.language.name
                        })
                        // Returning here keeps a user with no places from also being reported as
                        // LoggedIn.
                        return
                    }
                    rootOutput.onNext(
                        LoginRootComponent.AuthState.LoggedIn(
                            user = value.user,
                            language = value.language,
                            theme = value.theme,
                            uiScale = value.uiScale,
                            adProportion = value.adProportion,
                        )
                    )
                }

                // The stack becomes [Login, PhoneVerification]; Login stays beneath and is shown
                // again when the phone screen pops.
                SetupView.AuthState.OnSelectPhoneVerification -> navigation.push(Configuration.PhoneVerification)
            }
        }
    }

    /**
     * Input to the setup component.
     */
    private val input = PublishSubject<SetupComponent.SetupOutput>()

    /**
     * Every push and pop in this class goes through this navigation, which childStack observes.
     */
    private val navigation = StackNavigation<Configuration>()

    /**
     * The stack starts as [Login], built from the injected language and location. The key names
     * the stack in saved state, the serializer lets it be saved and restored, and handleBackButton
     * makes back presses pop the top screen.
     */
    override val childStack: Value<ChildStack<*, LoginRootComponent.ChildScreen>> = childStack(
        source = navigation,
        serializer = Configuration.serializer(),
        initialStack = {
            listOf(
                Configuration.Login(language = language, location = location),
            )
        },
        key = "RootRouter",
        handleBackButton = true,
        // Each child gets a scope built on top of its own component context.
        childFactory = { configuration, componentContext ->
            createChild(configuration, wrapContext(componentContext))
        },
    )

    override fun getScope(): Value<ChildStack<*, LoginRootComponent.ChildScreen>> = childStack

    private fun createChild(
        configuration: Configuration,
        componentContext: DependencyScope,
    ): LoginRootComponent.ChildScreen {
        // The when is exhaustive over the sealed Configuration, so any new configuration needs a
        // branch here.
        return when (configuration) {
            is Configuration.Login -> {
                // Login reads language and location from its configuration, so a restored stack
                // rebuilds it with the saved values.
                LoginRootComponent.ChildScreen.LoginScreen(
                    component = createLoginChild(
                        componentContext = componentContext,
                        language = configuration.language,
                        location = configuration.location,
                    )
                )
            }

            Configuration.PhoneVerification -> {
                LoginRootComponent.ChildScreen.PhoneVerificationScreen(
                    component = createPhoneVerificationChild(componentContext)
                )
            }

            Configuration.CountrySelection -> {
                LoginRootComponent.ChildScreen.CountrySelectionScreen(
                    component = createCountrySelectionChild(componentContext)
                )
            }
        }
    }

    private fun createLoginChild(
        componentContext: DependencyScope,
        language: Language,
        location: IpGeoLocation?,
    ): SetupView {
        return AdSessionListener.create(
            componentContext,
            object : SetupView.SetupState {
                // The login screen reads this class's output subject, which is where the phone
                // screen writes PhoneVerified, so a verified phone reaches Login this way.
                override val input = this@LoginRootComponentImpl.output
                override val output = outputHandler
                override val location: IpGeoLocation? = location
                override val language: Language = language
            },
        )
    }

    private fun createCountrySelectionChild(
        componentContext: DependencyScope,
    ): CountrySelectionComponent {
        return create(
            componentContext,
            object : CountrySelectionComponent.OutputProvider {
                // A chosen country is handed to the phone screen through input, and then this
                // screen is popped. For example, [Login, PhoneVerification, CountrySelection]
                // becomes [Login, PhoneVerification].
                override val outputHandler: Consumer<CountrySelectionComponent.CountrySelectionEvent> =
                    object : Consumer<CountrySelectionComponent.CountrySelectionEvent> {
                        override fun onNext(value: CountrySelectionComponent.CountrySelectionEvent) {
                            when (value) {
                                is CountrySelectionComponent.CountrySelectionEvent.OnCountrySelected -> {
                                    input.onNext(
                                        SetupComponent.SetupOutput.OnCountrySelected(
                                            value.countryCode
                                        )
                                    )
                                    // onNext runs before the pop. A PublishSubject keeps no value,
                                    // so only subscribers present at that moment receive the
                                    // country.
                                    navigation.pop()
                                }
                            }
                        }
                    }
            },
        )
    }

    private fun createPhoneVerificationChild(
        componentContext: DependencyScope,
    ): SetupComponent {
        return createSetupComponent(
            componentContext,
            object : SetupComponent.SetupDependencies {
                // The phone screen reads the input subject that the country picker writes into.
                override val input = this@LoginRootComponentImpl.input

                override val output: Consumer<SetupComponent.SetupEvent> = object : Consumer<SetupComponent.SetupEvent> {
                    override fun onNext(value: SetupComponent.SetupEvent) {
                        // Only the two events below are acted on; any other SetupEvent falls to
                        // the else branch and is ignored.
                        when (value) {

                            SetupComponent.SetupEvent.OnIntentToChooseCountry -> {
                                // The stack becomes [Login, PhoneVerification, CountrySelection],
                                // with the phone screen kept beneath.
                                navigation.push(Configuration.CountrySelection)
                            }

                            is SetupComponent.SetupEvent.OnPhoneNumberVerified -> {
                                // The user id, phone number and token go to the login screen
                                // through output, and the pop that follows returns the stack to
                                // [Login].
                                this@LoginRootComponentImpl.output.onNext(
                                    SetupView.SetupEvent.PhoneVerified(
                                        userId = value.userId,
                                        phoneNumber = value.phoneNumber,
                                        idToken = value.idToken,
                                    )
                                )
                                navigation.pop()
                            }

                            else -> Unit
                        }
                    }
                }
            }
        )
    }

    /**
     * A sign-up link ("reg/<token>") goes to the Login screen, which signs in with its token; on
     * any other screen, and for any other link, nothing happens.
     */
    override fun onDeepLink(deepLink: DeepLink) {
        if (deepLink !is DeepLink.AuthLink) return
        (childStack.value.active.instance as? LoginRootComponent.ChildScreen.LoginScreen)
            ?.component
            ?.onDeepLink(deepLink)
    }

    /**
     * Configurations are saved with the stack, so each must stay serializable. Only Login carries
     * state.
     */
    @Serializable
    private sealed interface Configuration {

        @Serializable
        data class Login(
            val language: Language,
            val location: IpGeoLocation?,
        ) : Configuration

        @Serializable
        data object CountrySelection : Configuration

        @Serializable
        data object PhoneVerification : Configuration
    }
}
