/*
 * Sends an ad report as a hand-built multipart POST to the ads/ad_report endpoint. The form
 * carries the ad's id, its title and link when present, and the image bytes as a PNG part. The
 * request runs on the client's session, and the raw response is returned untyped.
 */
package ads

import app.measure.ApiClient
import app.measure.AssetUrls
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.utils.io.InternalAPI

/**
 * Opt-in is needed because the request body is assigned directly rather than through setBody.
 */
@OptIn(InternalAPI::class)
public suspend fun uploadAdReport(client: ApiClient, ad: AdRef, image: ByteArray): Any {
    val session = client.session()
    val url = AssetUrls.endpoint("ads/ad_report")
    return HttpStatement(
        HttpRequestBuilder().apply {
            method = HttpMethod.Post
            body = MultiPartFormDataContent(
                formData {
                    append("id", ad.id)
                    val title = ad.title
                    // A null title or link leaves its field out of the form entirely; the link is
                    // sent under the field name body.
                    if (title != null) append("title", title)
                    // This url shadows the endpoint url only inside the formData block, so
                    // url(url) below still uses the endpoint.
                    val url = ad.url
                    if (url != null) append("body", url)
                    append(
                        "photo",
                        image,
                        Headers.build {
                            append(
                                HttpHeaders.ContentType,
                                "image/png"
                            )
                            append(
                                HttpHeaders.ContentDisposition,
                                "filename=ad_feedback.png"
                            )
                            // goes to the form itself as a separate field, not to the part headers
                            this@formData.append(
                                HttpHeaders.ContentLength,
                                image.size
                            )
                        }
                    )
                }
            )
            bodyType = null
            url(url)
        },
        session
    ).execute()
}
