/*
 * Extension functions on ApiClient call two in-app endpoints. verifyPurchase sends a GET to the
 * path built from the product id and purchase token, and decodes an ApiResponse<Long>. checkGift
 * sends a PUT to the gift path and decodes an ApiResponse<Boolean>. Both take their client from
 * session() and set a JSON content type.
 */
package billing2

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import app.measure.apiUrl
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.model.ApiResponse

suspend fun ApiClient.verifyPurchase(
    productId: String,
    purchaseToken: String
): ApiResponse<Long> {
    val client = this.session()

    return client.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.purchasePath(productId, purchaseToken))
    }.body()
}

fun ApiPathBuilder.giftPath(token: String): String = apiUrl("in-app/gift/$token")

/**
 * Both values are placed into the path as given, product id first and then token, for example
 * "in-app/p1/t9".
 */
fun ApiPathBuilder.purchasePath(productId: String, purchaseToken: String): String =
    apiUrl("in-app/$productId/$purchaseToken")

suspend fun ApiClient.checkGift(token: String): ApiResponse<Boolean> {
    val client = this.session()

    return client.put {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.giftPath(token))
    }.body()
}
