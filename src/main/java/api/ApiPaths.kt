/*
 * Lets an ApiPathBuilder resolve a path by delegating to AssetUrls.apiUrl, returning its result
 * unchanged.
 */
package api

import app.measure.ApiPathBuilder
import app.measure.AssetUrls

fun ApiPathBuilder.resolve(path: String): String = AssetUrls.apiUrl(path)
