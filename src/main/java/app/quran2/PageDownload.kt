/*
 * Records one page's number, book path, and its downloaded and downloading flags.
 */
package app.quran2

data class PageDownload(val pageNumber: Int, val bookPath: String, val downloaded: Boolean, val downloading: Boolean)
