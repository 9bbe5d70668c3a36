package alredor.shared.setup

internal object ModelStateMapper : (LoginStore.LoginState) -> SetupView.UserModel {
    override fun invoke(it: LoginStore.LoginState): SetupView.UserModel {
        // Copies each field by name with no conversion, so argument order does not matter here.
        return SetupView.UserModel(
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
            facebookAuthAvailable = it.facebookAuthAvailable,
        )
    }
}
