package alredor.shared.setup

import app.auth.AuthApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import alredor.api.main.auth.TelegramSignUpRequest
import alredor.core.DefaultSettings
import alredor.core.UserSettings
import app.settings.AppInfo

class TelegramLinkTask(
    private val presenter: SetupPresenter,
    private val stage: LoginStore.LoginState,
    private val token: String,
    private val callbacks: SetupPresenter.SetupCallbacks
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val response =
            presenter.requestRunner().executeSafely {
                val language: String = stage.language
                val defaultSettings: UserSettings = DefaultSettings.settings
                val accessor = presenter.storage()
                val settings = accessor.preferences() // Key-value store that keeps the device id
                // Reused so every sign-up from this device sends the same id; a new one is made
                // only when none is stored.
                val deviceId: String =
                    settings.getString(key = "DEVICE_ID").first()
                        ?: run {
                            val newId = AppInfo.createSessionId()
                            // Saved before the request, so a failed attempt keeps the id for the
                            // next try.
                            settings.setString(key = "DEVICE_ID", value = newId)
                            newId
                        }
                val request: TelegramSignUpRequest =
                    TelegramSignUpRequest(
                        language = language,
                        settings = defaultSettings,
                        token = token,
                        deviceId = deviceId,
                        deviceName = AppInfo.getDeviceName(),
                        devicePlatform = AppInfo.getPlatform(),
                        versionName = AppInfo.getVersionName()
                    )
                AuthApi.signUpWithTelegram(presenter.httpClient(), request)
            }

        // A null response leaves the status unchanged and opens no link.
        if (response != null) {
            // Result "abc" gives start=auth_abc as the bot's start payload.
            val linkUrl: String =
                "tg://resolve?domain=" +
                        "examplebot&" +
                        "start=auth_" +
                        response.result
            callbacks.updateStatus(SetupPresenter.LinkStatus.LinkResult)
            presenter.urlOpener().openUrl(linkUrl)
        }
    }
}
