/*
 * Signs up through Telegram. Inside the error handler's executeSafely it reads or creates a stored
 * device id, then builds a sign-up request from the stage's language, the default settings, the
 * given push token and device details, and sends it. When a non-null response comes back, the link
 * status moves to waiting for a server push message, and a Telegram deep link carrying the
 * response result is opened.
 */
package alredor.shared.setup

import app.auth.signUpWithTelegram
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import alredor.api.main.auth.TelegramSignUpRequest
import alredor.core.DefaultSettings
import alredor.core.UserSettings
import alredor.core.Language
import app.settings.createSessionId
import app.settings.getDeviceName
import app.settings.getPlatform
import app.settings.getVersionName

internal class TelegramLinkTask(
    private val presenter: SetupPresenter,
    private val stage: LoginStore.State,
    private val token: String,
    private val callbacks: SetupPresenter.SetupCallbacks
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val response =
            presenter.errorHandler.executeSafely {
                val language: Language = stage.language
                val defaultSettings: UserSettings = DefaultSettings.settings
                val settings = presenter.preferences.store() // Key-value store that keeps the device id
                // An id already in the store is reused. Only when none is stored is a new session
                // id generated and saved, so later sign-ups send the same device id.
                val deviceId: String =
                    settings.getString(key = "DEVICE_ID").first()
                        ?: run {
                            val newId = createSessionId()
                            settings.setString(key = "DEVICE_ID", value = newId)
                            newId
                        }
                val request: TelegramSignUpRequest =
                    TelegramSignUpRequest(
                        language = language,
                        settings = defaultSettings,
                        fcmToken = token,
                        deviceId = deviceId,
                        deviceName = getDeviceName(),
                        osName = getPlatform(),
                        appVersion = getVersionName()
                    )
                presenter.apiClient.signUpWithTelegram(request)
            }

        // When executeSafely yields null, the status stays unchanged and no link is opened.
        if (response != null) {
            val linkUrl: String =
                "tg://resolve?domain=" +
                        "examplebot&" +
                        "start=auth_" +
                        response.result
            // The waiting status is set before the link is opened.
            callbacks.setLinkStatus(SetupPresenter.LinkStatus.OnWaitingFcmFromServer)
            presenter.mediaService.openUrl(linkUrl)
        }
    }
}
