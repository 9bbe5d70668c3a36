/*
 * Both extensions return AssetUrls.apiUrl(path) alike; the receiver only scopes them.
 */
package network

import app.measure.ApiPathBuilder
import app.measure.AssetUrls

fun ApiPathBuilder.url(path: String): String = AssetUrls.apiUrl(path)

fun ApiPathBuilder.apiPath(path: String): String = AssetUrls.apiUrl(path)
