/*
 * Reports that an ad was opened by posting the request object as JSON to the ads/event/ad-open
 * path.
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
import alredor.api.main.ads.AdOpenEventRequest
import alredor.api.main.model.ApiResponse

fun ApiPathBuilder.getOpenEventUrl(): String = resolve("ads/event/ad-open")

/**
 * The path comes from getOpenEventUrl, and the reply is decoded as an ApiResponse wrapping a
 * Boolean.
 */
suspend fun ApiClient.postOpenEvent(request: AdOpenEventRequest): ApiResponse<Boolean> = client.post {
    contentType(ContentType.Application.Json)
    url(ApiPathBuilder.getOpenEventUrl())
    setBody(request)
}.body()
