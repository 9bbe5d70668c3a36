/*
 * Sends a JSON GET to the user/me path through the client's session and decodes the reply as an
 * ApiResponse wrapping a UserDto.
 */
package app.user

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import app.measure.path
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.model.ApiResponse
import alredor.api.main.sync.UserDto

/**
 * Fetches the current user from "user/me".
 */
suspend fun fetchUserMe(client: ApiClient): ApiResponse<UserDto> {
    // body() deserializes into the declared ApiResponse<UserDto>, so the target type comes from
    // the function's return signature.
    return client.session().get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.userMePath())
    }.body()
}

private fun ApiPathBuilder.userMePath(): String = path("user/me")
