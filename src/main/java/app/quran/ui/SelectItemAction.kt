/*
 * Click handler that passes the captured item to quran.showSettings.
 */
package app.quran.ui

import app.quran2.SettingsChange
import alredor.shared.app.quran.QuranView2

class SelectItemAction(private val quran: QuranView2, private val item: SettingsChange) : () -> Unit {
    override fun invoke() {
        quran.showSettings(item)
    }
}
