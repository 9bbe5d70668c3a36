/*
 * Signs a user up against a StandInServer through the app's own network module and stores the
 * returned tokens. It then calls intrinsicSize() on the TokenRepository and expects a new stored
 * access token that equals label() and still works for the user-me call.
 */
package app.measure

import alredor.api.main.auth.DeviceData
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.UserData
import alredor.core.Language
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth.signUp
import app.prefs.Preferences
import alredor.core.defaultUserSettings
import app.prefs.getAccessToken
import app.prefs.saveTokens
import app.settings.AppContext
import app.user.fetchUserMe
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import network.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRefreshTest {
    /**
     * Each test instance gets its own server, whose baseUrl() reaches the app through the system
     * properties set below.
     */
    private val server = StandInServer.start(0)

    @After
    fun tearDown() {
        // Koin's startKoin throws if a context is already running, so it is stopped after each
        // test.
        stopKoin()
        server.stop()
    }

    @Test
    fun signUpThenRefreshGivesANewAccessTokenThatTheServerTakes() = runBlocking {
        AppContext.initialize(ApplicationProvider.getApplicationContext<Application>(), replace = true)
        // Both the API and media URLs point to this server and are set before the modules below
        // are started.
        System.setProperty("app.api.url", server.baseUrl())
        System.setProperty("app.media.url", server.baseUrl())
        val preferences = Preferences()
        // The bindings AppModule gives these types, so the client is built as in the app.
        val koin = startKoin {
            modules(
                module {
                    single { Json { ignoreUnknownKeys = true; isLenient = true; encodeDefaults = true; coerceInputValues = true } }
                    // TokenRepository is bound as LayoutNode and is given the same preferences
                    // store the test saves tokens into and reads them from.
                    single<LayoutNode> { TokenRepository(preferences.store()) }
                    single { ApiClient(get()) }
                },
                NetworkModule.getModule(),
            )
        }.koin
        val apiClient = koin.get<ApiClient>()
        val tokens = apiClient.signUp(
            SignUpRequest(
                UserData(null, "+998900000000", "user1", "User One", "ext-1", Language("uz"), "UZ", defaultUserSettings()),
                DeviceData("device-1", "Robolectric", "Android", "test"),
            )
        ).result
        preferences.store().saveTokens(refreshToken = tokens.refreshToken, accessToken = tokens.accessToken)
        // Checks that the signed-up access token works before any refresh.
        assertEquals("user1", fetchUserMe(apiClient).result.username)

        // The cast is needed because the binding is declared as LayoutNode.
        val repository = koin.get<LayoutNode>() as TokenRepository
        repository.intrinsicSize()

        // first() takes the access-token flow's current value once intrinsicSize() has returned.
        val refreshed = preferences.store().getAccessToken().first()
        assertNotEquals(tokens.accessToken, refreshed)
        assertEquals(refreshed, repository.label())
        assertEquals("user1", fetchUserMe(apiClient).result.username)
    }
}
