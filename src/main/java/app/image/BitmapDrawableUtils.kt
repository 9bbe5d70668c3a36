/*
 * Wraps a bitmap in a resource-aware BitmapDrawable inside SizedBitmapDrawable, which carries the
 * caller's width and height alongside the bitmap's own size.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Bitmap.toSizedDrawable(context: Context, width: Int, height: Int): Drawable {
    return SizedBitmapDrawable(
        drawable = BitmapDrawable(context.resources, this),
        width = width,
        height = height,
    )
}
