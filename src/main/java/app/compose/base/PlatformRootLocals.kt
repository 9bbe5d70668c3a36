/*
 * Supplies Android root composition locals around content: the image loader injected from Koin
 * goes into Coil's image loader local, and the current context goes into the app's own local.
 */
package app.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import app.image.ForceCacheImageLoader
import coil.compose.LocalImageLoader
import org.koin.compose.koinInject

@Composable
internal fun ProvidePlatformSpecificRootLocals(content: @Composable () -> Unit) {
    val imageLoader = koinInject<ForceCacheImageLoader>()
    CompositionLocalProvider(
        LocalImageLoader provides imageLoader,
        AppLocals.context provides LocalContext.current,
        content = content
    )
}
