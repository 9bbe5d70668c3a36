/*
 * Renders the text zoom row of a lazy list. Tapping it calls view.showTextZoom, and its supporting
 * line describes settings.uiScale as scaled up, scaled down or default.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import app.compose.base.getString
import app.compose.base.getStringWithArgs
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import settings.SettingsData

class SettingsEditTextZoomItem(
    private val view: SettingsView,
    private val settings: SettingsData
) {

    @Composable
    fun render(scope: LazyItemScope) {
        with(scope) {
            ListItem(
                modifier = Modifier.debounceClick(onClick = remember(view) { view::showTextZoom }),
                supportingContent = {
                    val text = when {
                        settings.uiScale > 1.0f ->
                            getStringWithArgs(
                                LocalizedStrings.current.scaleUp,
                                settings.uiScale
                            )

                        settings.uiScale < 1f ->
                            getStringWithArgs(
                                LocalizedStrings.current.scaleDown,
                                settings.uiScale
                            )

                        else -> getString(LocalizedStrings.current.textZoomDefault)
                    }

                    Text(text)
                },
                headlineContent = SettingsContentLambdas.lambda11,
            )
        }
    }

}
