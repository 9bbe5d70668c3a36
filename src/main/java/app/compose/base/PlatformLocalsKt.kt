/*
 * Gives composed content a Context whose configuration uses the locale for the given language
 * code, together with that code as a Language value. The localized context is rebuilt only when
 * language changes.
 */
package app.compose.base

import android.content.ContextWrapper
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.settings.LanguageMapper
import alredor.core.Language
import java.util.Locale

@Composable
fun ProvidePlatformSpecificLocals(
    language: String,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val localizedContext = remember(language) {
        val config = Configuration(context.resources.configuration)
        val localeParts = LanguageMapper.toLocaleTag(language).split("-")
        val newLocale = if(localeParts.size > 1) {
            // A two-part tag such as "pt-rBR" becomes language pt and region BR once the r is
            // removed, and any parts after the second are ignored.
            Locale(localeParts[0], localeParts[1].replace("r", ""))
        } else Locale(LanguageMapper.toLocaleTag(language))
        config.setLocale(newLocale)

        val ctx = context.createConfigurationContext(config)
        ContextWrapper(ctx)
    }
    CompositionLocalProvider(
        AppLocals.context provides localizedContext,
        AppLocals.language provides Language(language),
        content = content
    )
}
