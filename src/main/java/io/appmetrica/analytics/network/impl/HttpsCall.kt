/*
 * Runs one HTTP request over HttpsURLConnection and packs the outcome into a Response. Exceptions
 * are returned inside the Response instead of being thrown. execute opens the URL and rejects any
 * connection that is not HTTPS. It then applies headers and client settings, writes the body only
 * for POST, reads the status code, header fields, body and error stream, and finally disconnects.
 */
package io.appmetrica.analytics.network.impl

import io.appmetrica.analytics.network.internal.Call
import io.appmetrica.analytics.network.internal.NetworkClient
import io.appmetrica.analytics.network.internal.Request
import io.appmetrica.analytics.network.internal.Response
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

class HttpsCall(
    private val client: NetworkClient,
    private val request: Request,
    private val urlFactory: UrlFactory
) : Call {

    /**
     * Headers are added first. Each client setting is applied only when it is non-null, so a null
     * setting leaves the connection's default in place.
     */
    private fun HttpsURLConnection.configure() {
        request.headers.asIterable().forEach {
            addRequestProperty(it.key, it.value)
        }
        client.readTimeout?.let { readTimeout = it }
        client.connectTimeout?.let { connectTimeout = it }
        client.useCaches?.let { useCaches = it }
        client.instanceFollowRedirects?.let { instanceFollowRedirects = it }
        requestMethod = request.method
        client.sslSocketFactory?.let { sslSocketFactory = it }
    }

    override fun execute(): Response {
        val connection: URLConnection = try {
            URL(request.url).openConnection()
        } catch (throwable: Throwable) {
            return Response(throwable)
        }
        // Any connection that is not HTTPS, such as one for an http URL, gets a failed Response
        // and no request is sent.
        return if (connection is HttpsURLConnection) {
            // These defaults survive a failure partway through. Values read before the failure
            // keep what they read, and later ones stay at 0, null or empty.
            var httpsCallResponseCode: Int = 0
            var httpsCallHeaderFields: Map<String?, List<String?>>? = null
            var rawResponse: ByteArray = byteArrayOf()
            var errorResponse: ByteArray = byteArrayOf()
            var succeed: Boolean = false
            var throwable: Throwable? = null
            try {
                connection.apply {
                    configure()
                    // doOutput has to be set before outputStream is requested. Only POST sends
                    // request.body.
                    if (request.method == "POST") {
                        doOutput = true
                        outputStream?.use {
                            it.write(request.body)
                            it.flush()
                        }
                    }
                    // Reading responseCode is what completes the exchange, so the configuration
                    // and the body write must come before it.
                    httpsCallResponseCode = responseCode
                    httpsCallHeaderFields = headerFields
                    // Both streams are read under the client's maxResponseSize. They are passed as
                    // lambdas, so each one is fetched inside ResponseReader.read.
                    rawResponse = ResponseReader.read(client.maxResponseSize) {
                        inputStream
                    }
                    errorResponse = ResponseReader.read(client.maxResponseSize) {
                        errorStream
                    }

                }
                succeed = true
            } catch (e: Throwable) {
                succeed = false
                throwable = e
            }
            // Disconnect runs after both success and failure. Its own error is discarded so it
            // cannot replace the result.
            runCatching { connection.disconnect() }
            Response(
                succeed = succeed,
                responseCode = httpsCallResponseCode,
                rawResponse = rawResponse,
                errorResponse = errorResponse,
                headerFields = httpsCallHeaderFields,
                throwable = throwable
            )
        } else {
            Response(IllegalArgumentException("Connection created for ${request.url} does not represent https connection"))
        }
    }
}
