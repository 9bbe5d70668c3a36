package app.quran.loader

import app.measure.ApiClient
import app.measure.ApiPathBuilder
import app.measure.AssetUrls
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.quran.PageCoordinates
import alredor.api.main.quran.QuranBookDto
import alredor.api.main.quran.QuranDurationDto

/**
 * The path is a book path; it is turned into the coordinate URL here, and the response is read as
 * a list.
 */
suspend fun ApiClient.loadPageCoordinates(path: String): List<PageCoordinates> =
    client.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.coordinatePath(path))
    }.body()

/**
 * The path names a reciter, not a book, unlike the other loaders in this file.
 */
suspend fun ApiClient.loadDurations(path: String): List<QuranDurationDto> =
    client.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.audioDurationPath(path))
    }.body()

/**
 * The list of Quran books the server offers, read as a bare list like the coordinates.
 */
suspend fun ApiClient.fetchQuranBooks(): List<QuranBookDto> =
    client.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.quranBooksPath())
    }.body()

fun ApiPathBuilder.quranBooksPath(): String = AssetUrls.resolve("quran-book")

fun ApiPathBuilder.coverPath(bookPath: String): String = AssetUrls.resolve("/files/quran-cover/$bookPath")

/**
 * For example, book "b" and page 3 give "/files/quran-page/b/3" before resolving.
 */
fun ApiPathBuilder.pagePath(
    bookPath: String,
    pageNumber: Int
): String = AssetUrls.resolve("/files/quran-page/$bookPath/$pageNumber")

/**
 * A page's image on the media host: the address the reader loads and the page downloads cache
 * ([pagePath] starts with its slash).
 */
fun ApiPathBuilder.buildPageImageUrl(bookPath: String, pageNumber: Int): String =
    AssetUrls.mediaHost + pagePath(bookPath, pageNumber)

fun ApiPathBuilder.coordinatePath(bookPath: String): String = AssetUrls.resolve("quran-coordinate/$bookPath")

fun ApiPathBuilder.audioDurationPath(reciterPath: String): String = AssetUrls.resolve("quran-audio-duration/$reciterPath")
