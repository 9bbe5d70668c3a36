/*
 * Projects the store state onto the view model by copying eleven fields by name. State fields not
 * listed here, such as location or language, never reach the view.
 */
package alredor.shared.setup

internal object ModelStateMapper : (LoginStore.State) -> SetupView.Model {
    override fun invoke(it: LoginStore.State): SetupView.Model {
        return SetupView.Model(
            username = it.username,
            displayName = it.displayName,
            photos = it.photos,
            email = it.email,
            phone = it.phone,
            token = it.token,
            settings = it.settings,
            signing = it.signing,
            fcmToken = it.fcmToken,
            telegramAppExists = it.telegramAppExists,
            phoneAuthAvailable = it.phoneAuthAvailable,
        )
    }
}
