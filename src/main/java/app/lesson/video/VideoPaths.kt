/*
 * Builds AssetUrls URLs for lesson thumbnails and for per-part thumbnails and metadata under
 * video/.
 */
package app.lesson.video

import app.measure.AssetUrls

/**
 * For example, lessonPath intro and part p1 give video/intro/p1/thumbnail before it is passed to
 * AssetUrls.url.
 */
public fun partThumbnailPath(lessonPath: String, part: String): String =
    AssetUrls.url("video/${lessonPath}/${part}/thumbnail")

public fun lessonThumbnailPath(lessonPath: String): String =
    AssetUrls.url("video/${lessonPath}/thumbnail")

public fun partMetadataPath(lessonPath: String, part: String): String =
    AssetUrls.url("video/${lessonPath}/${part}/metadata")
