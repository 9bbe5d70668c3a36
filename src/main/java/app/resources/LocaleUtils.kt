/*
 * Applies a locale tag to the resource configuration and the JVM default, then re-initializes
 * AppContext with a context built from that configuration.
 */
package app.resources

import android.content.ContextWrapper
import app.settings.AppContext
import java.util.Locale

fun applyLocale(local: String) {
    val context = AppContext.context
    val resources = context.resources
    val configuration = resources.configuration
    val data = local.split("-", ignoreCase = false)
    // "pt-rBR" becomes language pt with region BR, and a tag without a hyphen becomes a
    // language-only locale.
    val locale = if (data.size > 1) Locale(data[0], data[1].replace("r", "")) else Locale(local)
    configuration.setLocale(locale)
    Locale.setDefault(locale)
    val newContext = context.createConfigurationContext(configuration)
    AppContext.initialize(ContextWrapper(newContext), true)
}
