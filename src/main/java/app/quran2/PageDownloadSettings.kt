/*
 * Pairs a LocaleString book name with a list of PageDownload entries, as ChildSettings.
 */
package app.quran2

import alredor.core.LocaleString

data class PageDownloadSettings(
    val bookName: LocaleString,
    val items: List<PageDownload>
): ChildSettings
