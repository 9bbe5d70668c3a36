/*
 * Holds a bitmap with its id and optional title and subtitle.
 */
package app.broadcast

import android.graphics.Bitmap

class ImageItem(
    val id: String,
    val bitmap: Bitmap,
    val title: String?,
    val subtitle: String?,
)
