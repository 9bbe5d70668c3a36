/*
 * Provides a cached vector icon on Icons.Outlined with one black-filled path on a 48 by 48
 * viewport. The getter returns the file-private cached instance when there is one. Otherwise it
 * builds the vector, stores it through also and returns it, so later reads skip both the builder
 * and parsing the path string.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

val Icons.Outlined.ListGlyphIcon: ImageVector
    get() {
        // Taken as a local val so the null test smart-casts and the returned reference cannot
        // change between the check and the return.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }

        // The default size is 48dp, the same as the viewport, so one viewport unit draws as
        // exactly 1dp; the other icons here default to 24dp.
        return ImageVector.Builder(
            viewportWidth = 48f,
            viewportHeight = 48f,
            defaultWidth = 48.dp,
            defaultHeight = 48.dp
        ).apply {
            // The string is a sequence of subpaths, each closed with z, and all of them share one
            // fill. The fill is opaque black (ARGB 0xFF000000). No fill type is passed, so the
            // builder's default fill rule decides how overlapping subpaths combine.
            addPath(
                pathData = addPathNodes("M14.91 33.906c-.137-.14-.164-.336-.074-.492.129-.223-.254-.215 9.012-.215h8.632l.165.102c.085.054.171.148.187.211.043.152-.027.363-.148.457-.098.07-.59.074-8.875.074h-8.774zm-2.875-2c-.137-.07-.226-.316-.183-.465.019-.074.105-.175.195-.226l.16-.106h11.57l11.743.082c.308.141.359.434.121.657l-.118.109H23.824l-11.789-.051zm-3.082-2.215c-.308-.117-.394-.503-.156-.695l.137-.105h30.613l.133.105c.187.152.187.422 0 .59l-.129.125-15.254.008c-8.387.004-15.293-.008-15.344-.028zm-4.699-1.828c-.207-.222-.141-.515.137-.64.14-.059.703-.067 4.718-.067h4.555l.035-.453c.09-1.344.68-2.953 1.504-4.101.723-1.016 1.727-1.95 2.774-2.582 2.757-1.668 6.152-1.946 9.183-.75 3.238 1.285 5.426 4.062 5.774 7.339l.058.547 5.418.008 5.422.016.145.148c.121.125.14.176.117.309-.016.082-.074.199-.129.258l-.106.105H4.379zm30.816-2.398l-.121-.551c.031-.031 6.715-1.891 6.785-1.891.032 0 .133.235.227.524l.168.519-.27.082L35.227 26c-.008 0-.082-.238-.157-.535zm-26.215-1.18l-3.246-1.137c-.027-.015.352-.996.399-1.043.012-.003 1.457.485 3.207 1.098l3.25 1.129c.058.02-.277 1.059-.352 1.074-.023.004-1.484-.5-3.258-1.121zm1.954-5.535L7.57 15.891c.024-.032.207-.219.41-.418l.375-.368 3.106 2.657 3.269 2.793.161.148-.375.426-.403.426c-.015 0-1.5-1.262-3.304-2.805zm21.976 2.465c0-.02-.164-.203-.359-.402l-.363-.399c0-.035 5.832-5.133 5.902-5.160.043-.016.82.734.82.785a355.93 355.93 0 0 1-5.953 5.195c-.027.012-.047 0-.047-.019zm-14.98-2.981l-1.602-3.414-.613-1.402c.047-.043 1.07-.449 1.09-.43a709.51 709.51 0 0 1 2.164 4.625l.16.344-.524.242-.55.246c-.016 0-.075-.093-.125-.211zm10.781-.105l-.539-.219c-.09 0-.082-.031.207-.625l1.785-3.683.297-.594c.027-.031.98.336 1.07.414.035.027-2.07 4.461-2.289 4.828-.054.086-.062.086-.531-.121zm-5.832-4.906V9.332H24v7.777h-1.246zm0 0"),
                fill = SolidColor(Color(0xFF000000))
            )
        }.build().also { cachedIcon = it }
    }

/**
 * File-private cache; null until the first read of ListGlyphIcon builds the vector.
 */
private var cachedIcon: ImageVector? = null
