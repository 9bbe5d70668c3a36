package app.measure

import io.ktor.client.HttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Receiver of the API calls. All four accessors give the one HttpClient that NetworkModule
 * registers; on first use the token source gets that client for its refresh request.
 */
class ApiClient(private val tokenProvider: LayoutNode) : KoinComponent {

    val httpClient: HttpClient by lazy { get<HttpClient>().also { tokenProvider.draw(it) } }

    val client: HttpClient get() = httpClient

    fun session(): HttpClient = httpClient

    fun createClient(): HttpClient = httpClient
}
