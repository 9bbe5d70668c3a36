/*
 * Declares the contract of the onboarding notification step: callers read a Value of the model
 * holding the current user, call the toggle or dismiss methods, and receive Output through the
 * consumer in Dependencies.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentLifecycle
import alredor.core.AppUser
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface OnboardingComponent : ComponentLifecycle {

    val model: Value<Model>

    fun toggleNotifications()

    fun toggleSecondSetting()

    fun dismiss()

    fun toggleThirdSetting()

    data class Model(
        val user: AppUser?,
    )

    interface Dependencies {
        val output: Consumer<Output>
    }

    sealed interface Output {
        data object OnNotificationsSetup : Output
    }
}
