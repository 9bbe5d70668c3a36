/*
 * Reports that an ad's link was opened by posting the request object as JSON to the
 * ads/event/open-link path.
 */
package ads

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import api.resolve
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.ads.AdOpenLinkRequest
import alredor.api.main.model.ApiResponse

fun ApiPathBuilder.getOpenLinkUrl(): String = resolve("ads/event/open-link")

/**
 * The path comes from getOpenLinkUrl, and the reply is decoded as an ApiResponse wrapping a
 * Boolean.
 */
suspend fun ApiClient.postOpenLink(request: AdOpenLinkRequest): ApiResponse<Boolean> = client.post {
    contentType(ContentType.Application.Json)
    url(ApiPathBuilder.getOpenLinkUrl())
    setBody(request)
}.body()
