/*
 * Wraps the server's auth endpoints as suspend extensions on ApiClient: each call builds a new
 * client with createClient(), sends JSON, targets a URL from an ApiPathBuilder extension and
 * decodes the reply with body(). Nearly every path goes through AssetUrls.apiUrl under an "auth/"
 * prefix, with any token or device id appended as a path segment. No state is kept between calls,
 * so they can be made in any order.
 */
package app.auth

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
import alredor.api.main.auth.AppTokensDto
import alredor.api.main.auth.AuthMethods
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.TelegramSignUpRequest
import alredor.api.main.model.ApiResponse
import alredor.api.main.sync.UserDto

// ==============================================================
// ===================     Auth API      ========================
// ==============================================================

suspend fun ApiClient.fetchAuthMethods(): AuthMethods =
    createClient().get {
        contentType(ContentType.Application.Json)
        // Unlike every other path in this file, the file name is passed as it stands rather than
        // through AssetUrls.apiUrl.
        url(ApiPathBuilder.authMethodsFileName())
    }.body()

fun ApiPathBuilder.authMethodsFileName(): String = "auth-methods.json"


fun ApiPathBuilder.refreshTokenPath(): String = AssetUrls.apiUrl("auth/refresh-token")

fun ApiPathBuilder.signInPath(): String = AssetUrls.apiUrl("auth/sign-in")

fun ApiPathBuilder.signUpTelegramPath(): String = AssetUrls.apiUrl("auth/sign-up-telegram")

fun ApiPathBuilder.signUpPath(): String = AssetUrls.apiUrl("auth/sign-up")

suspend fun ApiClient.signInWithTelegram(authToken: String): ApiResponse<AppTokensDto> =
    createClient().get {
        contentType(ContentType.Application.Json)
        // This is a GET with no body, so the Telegram token reaches the server only as a path
        // segment.
        url(ApiPathBuilder.signInTelegramPath(authToken))
    }.body()

suspend fun ApiClient.signUp(request: SignUpRequest): ApiResponse<AppTokensDto> =
    createClient().post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.signUpPath())
        setBody(request)
    }.body()

/**
 * Unlike signUp, the reply is decoded as ApiResponse<String> rather than as tokens.
 */
suspend fun ApiClient.signUpWithTelegram(request: TelegramSignUpRequest): ApiResponse<String> =
    createClient().post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.signUpTelegramPath())
        setBody(request)
    }.body()

/**
 * The token is inserted as given, so "abc" yields AssetUrls.apiUrl("auth/sign-in-telegram/abc").
 */
fun ApiPathBuilder.signInTelegramPath(authToken: String): String =
    AssetUrls.apiUrl("auth/sign-in-telegram/$authToken")

fun ApiPathBuilder.appTokensPath(deviceId: String): String = AssetUrls.apiUrl("auth/app-tokens/$deviceId")

fun ApiPathBuilder.registerDevicePath(deviceId: String): String = AssetUrls.apiUrl("auth/register-device/$deviceId")

/**
 * New tokens for the account this device signed in with; the device id travels in the path.
 */
suspend fun ApiClient.fetchAppTokens(deviceId: String): ApiResponse<AppTokensDto> =
    createClient().post {
        // The content type is set but no body is attached, so the device id is the only input.
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.appTokensPath(deviceId))
    }.body()

/**
 * Registers this device id and answers with the account it belongs to.
 */
suspend fun ApiClient.registerDevice(deviceId: String): ApiResponse<UserDto> =
    createClient().post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.registerDevicePath(deviceId))
    }.body()
