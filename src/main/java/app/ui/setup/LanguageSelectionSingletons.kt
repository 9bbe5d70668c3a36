/*
 * Keeps the language-selection screen's composable lambdas as fields of one object, so each is
 * built once and the same instance is handed out on every use. bodyContent places a large top app
 * bar titled by titleContent.
 */
package app.ui.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.backpress.VectorIcon
import app.compose.base.getString
import app.resources.LocalizedStrings

@OptIn(ExperimentalMaterial3Api::class)
internal object LanguageSelectionSingletons {
    val titleContent: @Composable () -> Unit = {
        Text(text = getString(LocalizedStrings.current.languageSelectionTitle()))
    }

    val bodyContent: @Composable ColumnScope.() -> Unit = {
        LargeTopAppBar(title = titleContent)
    }

    /**
     * Draws the back arrow tinted with the theme's onSurface colour; its AnimatedVisibilityScope
     * receiver means callers can only run it inside an animated-visibility block.
     */
    val visibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        VectorIcon(
            Icons.AutoMirrored.Filled.ArrowBack,
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
