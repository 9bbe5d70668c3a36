/*
 * Two GET calls on the ApiClient's HTTP client, both marked JSON and decoded by body into the
 * expected type: one reads country phone prefixes from a relative path, the other the IP
 * geolocation from a full API URL.
 */
package app.measure

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import alredor.api.main.CountryCode
import alredor.api.main.IpGeoLocation

val ApiPathBuilder.phonePrefixesPath: String
    get() = "phone-prefixes.json"

val ApiPathBuilder.geoLocationUrl: String
    get() = AssetUrls.apiUrl("geo-location")

suspend fun ApiClient.fetchCountryCodes(): List<CountryCode> {
    return httpClient.get {
        contentType(ContentType.Application.Json)
        url(ApiPathBuilder.phonePrefixesPath)
    }.body()
}

suspend fun ApiClient.fetchIpGeoLocation(): IpGeoLocation = httpClient.get {
    contentType(ContentType.Application.Json)
    url(ApiPathBuilder.geoLocationUrl)
}.body()
