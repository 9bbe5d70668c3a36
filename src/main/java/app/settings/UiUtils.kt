package app.settings

import android.content.Context
import android.content.res.Configuration
import androidx.core.text.HtmlCompat

/** Converts HTML to plain text. */
public fun htmlToText(html: String): String {
    return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
}

/** Returns true when the configuration is in night mode. */
public fun Context.isDarkTheme(): Boolean {
    val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return night == Configuration.UI_MODE_NIGHT_YES
}
