package start

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import android.util.DisplayMetrics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap

/**
 * Robolectric's legacy graphics (native graphics have no Linux Arm build) make no bitmap for
 * Bitmap.createBitmap(DisplayMetrics, width, height, config, hasAlpha, colorSpace), through which Compose draws its
 * vector icons into their caches; this shadow makes it as the same call without the colour space does. A test that
 * draws the app's Compose views into a bitmap (a Quran ayah row captured for sharing) names it in its @Config.
 */
@Implements(Bitmap::class)
class ColorSpaceBitmapShadow : ShadowLegacyBitmap() {
    companion object {
        @JvmStatic
        @Implementation(minSdk = Build.VERSION_CODES.O)
        fun createBitmap(
            display: DisplayMetrics?,
            width: Int,
            height: Int,
            config: Bitmap.Config,
            hasAlpha: Boolean,
            colorSpace: ColorSpace,
        ): Bitmap = Bitmap.createBitmap(display, width, height, config, hasAlpha)
    }
}
