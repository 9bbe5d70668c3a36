/*
 * Wraps the feed and user-post HTTP endpoints as suspend extensions on ApiClient. Each one builds
 * a Ktor request on its httpClient and decodes the reply with body() into an ApiResponse of the
 * declared type. Paths come from the internal ApiPathBuilder helpers below, which pass a relative
 * segment to the network url function. POST calls send their request object as a JSON body, while
 * GET calls carry only the path, query parameters and headers. No state is kept between calls, so
 * they can be made in any order.
 */
package alredor.api.main.feed

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.model.ApiResponse
import alredor.api.main.model.PageQuery
import alredor.core.ObjectId
import app.measure.ApiClient
import app.measure.ApiPathBuilder
import network.pagination
import network.url

suspend fun ApiClient.submitFeedClick(request: FeedClickRequest): ApiResponse<FeedViewRequest> =
    httpClient.post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.feedClickPath())
        setBody(request)
    }.body()

internal fun ApiPathBuilder.feedClickPath(): String = url("feed-click")

/**
 * The id goes through ObjectId.of before interpolation, so the path segment is whatever that value
 * renders as in a string template, not the raw input text.
 */
internal fun ApiPathBuilder.feedItemUrl(id: String): String = url("feed/${ObjectId.of(id)}")

internal fun ApiPathBuilder.feedPollVotePath(): String = url("feed-poll-vote")

internal fun ApiPathBuilder.feedReactionPath(): String = url("feed-reaction")

internal fun ApiPathBuilder.feedV2Path(): String = url("feed-v2")

internal fun ApiPathBuilder.feedViewPath(): String = url("feed-view")

internal fun ApiPathBuilder.userPostPath(): String = url("user-post")

internal fun ApiPathBuilder.userPostUrl(id: String): String = url("user-post/${ObjectId.of(id)}")

suspend fun ApiClient.fetchFeedItem(id: String): ApiResponse<FeedDto> =
    httpClient.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.feedItemUrl(id))
    }.body()

suspend fun ApiClient.fetchFeedList(
    languageCode: String,
    language: Boolean,
    searchQuery: String? = null,
    query: PageQuery = PageQuery(),
): ApiResponse<List<FeedDto>> =
    httpClient.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.feedV2Path())
        // The query parameter is added only when a search string is given; a null searchQuery
        // leaves it off the URL entirely.
        searchQuery?.let { parameter("query", it) }
        // Paging parameters come from query, which defaults to a fresh PageQuery when the caller
        // passes none.
        pagination(query)
        headers {
            // Appended through the request builder, not the headers builder
            header("x-app-language", languageCode)
            // The Boolean is converted to its text form, so this header carries true or false.
            header("x-app-ipa", language)
        }
    }.body()

suspend fun ApiClient.fetchFeedView(request: FeedViewRequest): ApiResponse<FeedViewRequest> =
    httpClient.post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.feedViewPath())
        setBody(request)
    }.body()

suspend fun ApiClient.fetchUserPost(id: String): ApiResponse<UserPostDto> =
    httpClient.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.userPostUrl(id))
    }.body()

suspend fun ApiClient.fetchUserPostList(query: PageQuery = PageQuery()): ApiResponse<List<UserPostDto>> =
    httpClient.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.userPostPath())
        pagination(query)
    }.body()

suspend fun ApiClient.submitPollVote(request: FeedPollVoteRequest): ApiResponse<FeedDto.PollDto> =
    httpClient.post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.feedPollVotePath())
        setBody(request)
    }.body()

/**
 * The outcome is decoded as a Boolean inside ApiResponse rather than as an updated feed item.
 */
suspend fun ApiClient.submitReaction(request: FeedReactionRequest): ApiResponse<Boolean> =
    httpClient.post {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.feedReactionPath())
        setBody(request)
    }.body()
