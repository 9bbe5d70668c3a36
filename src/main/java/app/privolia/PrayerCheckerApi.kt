/*
 * Two suspend calls reach the backend through the ApiClient session: a GET fetches the
 * prayer-checker list and a POST sends a SyncRequest. Both build their URL from ApiPathBuilder
 * extension paths, which AssetUrls.path resolves, and decode the JSON reply into an ApiResponse
 * wrapper.
 */
package app.privolia

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import app.measure.AssetUrls
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.model.ApiResponse
import alredor.api.main.sync.PrayerCheckerData
import alredor.api.main.sync.SyncRequest

suspend fun fetchPrayerCheckerData(client: ApiClient): ApiResponse<List<PrayerCheckerData>> {
    return client.session().get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.prayerCheckerPath())
    }.body<ApiResponse<List<PrayerCheckerData>>>()
}

/**
 * The v2 segment selects which version of the prayer-checker endpoint is fetched.
 */
fun ApiPathBuilder.prayerCheckerPath(): String = AssetUrls.path("prayer-checker/v2")

fun ApiPathBuilder.syncPath(): String = AssetUrls.path("sync")

suspend fun postSync(client: ApiClient, request: SyncRequest): ApiResponse<Boolean> {
    return client.session().post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.syncPath())
        // The request is serialized as the JSON body declared above, and the reply's Boolean is
        // returned inside ApiResponse.
        setBody(request)
    }.body<ApiResponse<Boolean>>()
}
