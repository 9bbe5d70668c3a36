/*
 * Reports an ad phone-call event as a JSON POST and decodes the server's reply.
 */
package ads

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import app.measure.AssetUrls
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import alredor.api.main.ads.AdPhoneCallRequest
import alredor.api.main.model.ApiResponse

/**
 * Both the path and the sender take this address from AssetUrls.
 */
public fun ApiPathBuilder.phoneCallPath(): String {
    return AssetUrls.endpoint("ads/event/phone-call")
}
/**
 * With the JSON content type set, the request object is serialized as the body. body() then
 * decodes the reply into ApiResponse<Boolean>, so the server's response must have that shape.
 */
public suspend fun sendPhoneCall(client: ApiClient, request: AdPhoneCallRequest): ApiResponse<Boolean> {
    val session = client.session()
    val httpRequestBuilder = HttpRequestBuilder()
    httpRequestBuilder.contentType(ContentType.Application.Json)
    httpRequestBuilder.url(ApiPathBuilder.phoneCallPath())
    httpRequestBuilder.setBody(request)
    httpRequestBuilder.method = HttpMethod.Post
    return HttpStatement(
        httpRequestBuilder,
        session
    ).execute().body()
}
