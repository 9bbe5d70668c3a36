/*
 * Picks a Material 3 color scheme and applies it along with a scaled screen density. On Android 12
 * and later the scheme comes from the system's dynamic colors; earlier versions use two fixed
 * schemes whose entries are fields of OutlineColors and ContentColors, each turned into a ULong
 * and used as a Color's packed value. MaterialYou makes the choice, then provides the density from
 * customDensity to everything under its MaterialTheme.
 */
package app.theme

import android.os.Build

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

import app.settings.Theme

/**
 * Built once when the file's top-level values are initialized, not per composition; roles left out
 * keep lightColorScheme's defaults.
 */
private val _legacyLightScheme = OutlineColors.INSTANCE.run {
    lightColorScheme(
        primary = Color(outline7.toULong()),
        onPrimary = Color(outline9.toULong()),
        primaryContainer = Color(outline10.toULong()),
        onPrimaryContainer = Color(outline11.toULong()),
        secondary = Color(outline12.toULong()),
        onSecondary = Color(outline13.toULong()),
        secondaryContainer = Color(outline14.toULong()),
        onSecondaryContainer = Color(outline15.toULong()),
        tertiary = Color(outline22.toULong()),
        onTertiary = Color(outline23.toULong()),
        surface = Color(outline16.toULong()),
        onSurface = Color(outline18.toULong()),
        surfaceVariant = Color(outline20.toULong()),
        onSurfaceVariant = Color(outline21.toULong()),
    )
}

/**
 * The dark counterpart, used for Theme.Dark, for dark system mode under Theme.System, and whenever
 * isDarkMode is set.
 */
private val _legacyDarkScheme = ContentColors.INSTANCE.run {
    darkColorScheme(
        primary = Color(content19.toULong()),
        onPrimary = Color(content10.toULong()),
        primaryContainer = Color(content20.toULong()),
        onPrimaryContainer = Color(content11.toULong()),
        secondary = Color(content21.toULong()),
        onSecondary = Color(content12.toULong()),
        secondaryContainer = Color(content22.toULong()),
        onSecondaryContainer = Color(content13.toULong()),
        tertiary = Color(content25.toULong()),
        onTertiary = Color(content16.toULong()),
        surface = Color(content23.toULong()),
        onSurface = Color(content14.toULong()),
        surfaceVariant = Color(content24.toULong()),
        onSurfaceVariant = Color(content15.toULong())
    )
}

@Composable
fun MaterialYou(
    theme: Theme = Theme.System,
    isDarkMode: Boolean = false,
    uiDensity: Float = 1f,
    content: @Composable () -> Unit
) {
    // The dynamic scheme functions need a Context.
    val appContext = LocalContext.current

    // Dynamic colors need Android 12; older versions use the fixed schemes. isDarkMode forces the dark scheme.
    val app = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (isDarkMode) {
            dynamicDarkColorScheme(appContext)
        } else {
            when (theme) {
                Theme.Dark -> dynamicDarkColorScheme(appContext)
                Theme.Light -> dynamicLightColorScheme(appContext)
                // isSystemInDarkTheme is read during composition, so a change of system mode
                // recomposes into the other scheme.
                Theme.System -> {
                    if (isSystemInDarkTheme()) {
                        dynamicDarkColorScheme(appContext)
                    } else {
                        dynamicLightColorScheme(appContext)
                    }
                }
            }
        }
    } else {
        // Same decision as above, with the fixed schemes in place of the dynamic ones.
        if (isDarkMode) _legacyDarkScheme else when (theme) {
            Theme.Dark -> _legacyDarkScheme
            Theme.Light -> _legacyLightScheme
            Theme.System -> {
                if (isSystemInDarkTheme()) {
                    _legacyDarkScheme
                } else {
                    _legacyLightScheme
                }
            }
        }
    }

    // Density is multiplied by uiDensity: with a device density of 2.75 and uiDensity 1.2, one dp
    // becomes 3.3 pixels; fontScale is kept, so sp sizes scale by the same factor.
    CompositionLocalProvider(LocalDensity provides customDensity(uiDensity)) {
        androidx.compose.material3.MaterialTheme(
            colorScheme = app,
            content = content
        )
    }
}

/**
 * appDensity defaults to the density in effect where it is called, so a MaterialYou nested in
 * another multiplies both uiDensity factors.
 */
@Composable
fun customDensity(
    uiDensity: Float,
    appDensity: Density = LocalDensity.current
): Density = FixedDensity(appDensity.density * uiDensity, appDensity.fontScale)
