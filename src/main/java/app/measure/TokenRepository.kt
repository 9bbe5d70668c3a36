package app.measure

import app.auth.refreshTokenPath
import app.prefs.PrefsStore
import app.prefs.getAccessToken
import app.prefs.getRefreshToken
import app.prefs.setAccessToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import kotlinx.coroutines.flow.first
import alredor.api.main.auth.AccessTokenDto
import alredor.api.main.model.ApiResponse

internal class TokenRepository(private val prefs: PrefsStore) : LayoutNode {
    private var token: String? = null
    private lateinit var client: HttpClient

    /**
     * Reads straight from prefs and leaves the cached token that label() returns unchanged.
     */
    override suspend fun measure(): String? {
        return prefs.getAccessToken().first()
    }

    override fun label(): String? {
        return token
    }

    // Loads the stored token and caches it in memory.
    override suspend fun place(): String? {
        val value = prefs.getAccessToken().first()
        setToken(value)
        return value
    }

    override fun draw(client: HttpClient) {
        this.client = client
    }

    // Exchanges the stored refresh token for a new access token and persists it.
    override suspend fun intrinsicSize() {
        // place() refreshes the cached copy; with no stored refresh token no request is sent.
        place()
        val currentToken = prefs.getRefreshToken().first() ?: return
        val apiResponse = client.post(ApiPathBuilder.refreshTokenPath()) {
            header("token", currentToken)
        }.body<ApiResponse<AccessTokenDto>>()
        // A response without a result or access token keeps both the cached and stored token as
        // they were.
        val accessToken = apiResponse.result?.accessToken ?: return
        setToken(accessToken)
        storeToken(accessToken)
    }

    fun setToken(value: String?) {
        token = value
    }

    suspend fun storeToken(value: String) {
        prefs.setAccessToken(value)
    }
}
