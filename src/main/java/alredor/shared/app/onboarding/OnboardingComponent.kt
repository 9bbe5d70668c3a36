package alredor.shared.app.onboarding

import app.broadcast.ComponentLifecycle
import alredor.core.AppUser
import z9.PostUser

interface OnboardingComponent : ComponentLifecycle {

    fun toggleNotifications()

    fun toggleSecondSetting()

    fun dismiss()

    fun toggleThirdSetting()

    /**
     * user is null until a stored user has loaded, and until then every call here is ignored.
     */
    data class Model(
        val user: AppUser?,
    )

    interface Dependencies {
        val store: PostUser
    }

    sealed interface Output {
        data object OnNotificationsSetup : Output
    }
}
