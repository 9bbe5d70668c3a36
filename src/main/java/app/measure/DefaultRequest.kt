/*
 * Installs as a Ktor client plugin: prepare wraps the configuration lambda in a DefaultRequest,
 * and install hooks one interceptor into the Before phase of the request pipeline. On every
 * request the interceptor reruns that lambda on the plugin's single Config, awaits baseUrl, and
 * stops if it is null. Otherwise it adds version and platform headers that the request lacks and,
 * for requests with no host, fills scheme, host and port from the base URL.
 */
package app.measure

import app.settings.getPlatform
import app.settings.getVersionCode
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.util.AttributeKey
import io.ktor.util.appendIfNameAbsent

class DefaultRequest(
    private val basePath: Config.() -> Unit
) {
    /**
     * One Config per plugin, shared by all requests; basePath is applied to it again before each
     * request.
     */
    private val config = Config()

    class Config {
        var baseUrl: suspend () -> String? = { null }
    }

    companion object : HttpClientPlugin<Config, DefaultRequest> {
        override val key: AttributeKey<DefaultRequest> = AttributeKey("DefaultRequest")
        override fun install(
            plugin: DefaultRequest,
            scope: HttpClient
        ) {
            scope.installBlock(plugin)
        }
        override fun prepare(block: Config.() -> Unit) = DefaultRequest(block)
        private val osName: String = getPlatform()
        private val appVersion: String = getVersionCode().toString()

        // Takes the host and optional port from the part of a base URL after its scheme.
        private fun URLBuilder.setHostAndPort(rest: String) {
            // The authority ends at the first '/', '?' or '#', so any path in the base URL is
            // dropped; for "srv:8443/v1" host becomes "srv" and port 8443.
            val authority = rest.takeWhile { it != '/' && it != '?' && it != '#' }
            host = authority.substringBefore(':')
            // Without a colon, or with a non-numeric port, the port is left as it was.
            authority.substringAfter(':', "").toIntOrNull()?.let { port = it }
        }

        // Adds the app headers and, when the request has no host, takes scheme and host from the base URL.
        private fun HttpClient.installBlock(
            plugin: DefaultRequest
        ) {
            requestPipeline
                .intercept(HttpRequestPipeline.Before) {
                    plugin.basePath(plugin.config)
                    // A null base URL also skips the headers below.
                    val baseUrl = plugin.config.baseUrl() ?: return@intercept
                    context.run {
                        // appendIfNameAbsent keeps any value the caller already set.
                        headers.appendIfNameAbsent("x-app-version", appVersion)
                        headers.appendIfNameAbsent("x-os-name", osName)

                        if (url.host.isEmpty()) {
                            baseUrl.split("://").also {
                                if (it.size > 1) {
                                    // Any scheme but "https", such as "ws", is sent as HTTP; with
                                    // no "://" the else branch assumes HTTPS.
                                    url.protocol = if (it[0] == "https") URLProtocol.HTTPS else URLProtocol.HTTP
                                    url.setHostAndPort(it[1])
                                }
                                else {
                                    url.protocol = URLProtocol.HTTPS
                                    url.setHostAndPort(it[0])
                                }
                            }
                        }
                    }
                }
        }

    }

}
