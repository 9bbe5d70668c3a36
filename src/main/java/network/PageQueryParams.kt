package network

import alredor.api.main.model.PageQuery
import app.measure.appendJsonParameters
import io.ktor.client.request.HttpRequestBuilder
import kotlin.reflect.typeOf

/**
 * Each field of the page query becomes a request parameter of the same name.
 */
fun HttpRequestBuilder.pagination(query: PageQuery) {
    appendJsonParameters(query, typeOf<PageQuery>())
}

fun HttpRequestBuilder.query(query: PageQuery) {
    appendJsonParameters(query, typeOf<PageQuery>())
}
