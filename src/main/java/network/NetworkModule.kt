package network

import app.measure.AssetUrls
import app.measure.DefaultRequest
import app.measure.LayoutNode
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.appendIfNameAbsent
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module

object NetworkModule {

    /**
     * One HttpClient for all API calls. The Json is the app's one from AppModule. Requests without
     * a host go to the media host (AssetUrls.mediaHost). Each request carries the token from the
     * token source in the "token" header.
     */
    private val module: Module = module {
        single<HttpClient> {
            val tokenProvider = get<LayoutNode>()
            HttpClient(OkHttp) {
                install(ContentNegotiation) {
                    json(get<Json>())
                }
                install(DefaultRequest) {
                    baseUrl = { AssetUrls.mediaHost }
                }
                install("token") {
                    requestPipeline.intercept(HttpRequestPipeline.State) {
                        // The cached token first; without one the stored token is loaded.
                        val token = tokenProvider.label() ?: tokenProvider.place()
                        if (token != null) {
                            context.headers.appendIfNameAbsent("token", token)
                        }
                    }
                }
            }
        }
    }

    fun getModule(): Module = module
}
