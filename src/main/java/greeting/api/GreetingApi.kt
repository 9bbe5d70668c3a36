/*
 * Builds the greeting API paths and sends Ktor GET requests that fetch pages of greeting photos
 * and greeting texts, with each JSON reply decoded into an ApiResponse holding a list of DTOs.
 * Both requests add the paging query. The text request also sends the text layout as a query
 * parameter and the language as a header.
 */
package greeting.api

import app.settings.TextLayout
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.greeting.GreetingPhotoDto
import alredor.api.main.greeting.GreetingTextDto
import alredor.api.main.model.ApiResponse
import alredor.api.main.model.PageQuery
import app.measure.ApiClient
import app.measure.ApiPathBuilder
import network.apiPath
import network.query

fun ApiPathBuilder.greetingPhotoPath(): String =
    apiPath("greeting/photo")

fun ApiPathBuilder.greetingTextPath(): String =
    apiPath("greeting/text")

/**
 * The query defaults to a new PageQuery, so callers can leave out paging.
 */
suspend fun ApiClient.fetchGreetingPhotos(
    query: PageQuery = PageQuery()
): ApiResponse<List<GreetingPhotoDto>> {
    return httpClient.get {
        url(ApiPathBuilder.greetingPhotoPath())

        query(query)

        contentType(ContentType.Application.Json)
    }.body()
}

suspend fun ApiClient.fetchGreetingTexts(
    language: String,
    textType: TextLayout,
    query: PageQuery = PageQuery()
): ApiResponse<List<GreetingTextDto>> {
    return httpClient.get {
        url(ApiPathBuilder.greetingTextPath())
        query(query)
        // key() gives the value sent on the wire, for example TextLayout.CoverText is sent as
        // textType=cover_text.
        parameter("textType", textType.key())
        headers { header("x-app-language", language) }
        contentType(ContentType.Application.Json)
    }.body()
}

private fun TextLayout.key(): String = when (this) {
    TextLayout.CoverText -> "cover_text"
    TextLayout.ExtraText -> "extra_text"
}
