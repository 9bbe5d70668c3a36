/*
 * Builds ad endpoint paths on ApiPathBuilder and sends the matching Ktor requests through
 * ApiClient's client: fetching a photo ad, fetching an ad's invoice and posting a purchase. Each
 * request is marked as JSON, and its response body is decoded into an ApiResponse wrapper of the
 * expected type.
 */
package ads

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import api.resolve
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.ads.AdInvoiceDto
import alredor.api.main.ads.PurchaseRequest
import alredor.api.main.feed.FeedDto
import alredor.api.main.model.ApiResponse
import alredor.core.ObjectId

suspend fun ApiClient.getPhotoAd(id: String): ApiResponse<FeedDto.PhotoAdDto> = client.get {
    contentType(ContentType.Application.Json)
    url(ApiPathBuilder.getAdUrl(id))
}.body()

/**
 * The invoice path is ads/invoice/ followed by the id as rendered by ObjectId.of.
 */
fun ApiPathBuilder.getAdCartUrl(id: String): String = resolve("ads/invoice/${ObjectId.of(id)}")

/**
 * The id goes through ObjectId.of, as in getAdCartUrl.
 */
fun ApiPathBuilder.getAdUrl(id: String): String = resolve("ads/${ObjectId.of(id)}")

/**
 * The invoice is fetched from the path built by getAdCartUrl.
 */
suspend fun ApiClient.getAdInvoice(id: String): ApiResponse<AdInvoiceDto> = client.get {
    contentType(ContentType.Application.Json)
    url(ApiPathBuilder.getAdCartUrl(id))
}.body()

fun ApiPathBuilder.getPurchaseUrl(): String = resolve("ads/purchase")

/**
 * The purchase request is serialized as the JSON body, and the reply is decoded as an ApiResponse
 * holding a Boolean.
 */
suspend fun ApiClient.postPurchase(request: PurchaseRequest): ApiResponse<Boolean> = client.post {
    contentType(ContentType.Application.Json)
    url(ApiPathBuilder.getPurchaseUrl())
    setBody(request)
}.body()
