/*
 * Renders the widget color row. A click calls view.hideLoading, and the supporting content depends
 * on settings.widgetColor: localized color text for WidgetColor.Default, or a round swatch of the
 * chosen color for WidgetColor.Custom. The headline comes from SettingsContentLambdas.lambda10.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.compose.base.getString
import app.resources.LocalizedStrings
import alredor.shared.app.settings.WidgetColor
import alredor.shared.app.settings.SettingsView
import settings.SettingsData

class SettingsWidgetColorItem(
    private val view: SettingsView,
    private val settings: SettingsData
) {

    @Composable
    fun render(scope: LazyItemScope) {
        with(scope) {
            // The swatch is a 24 dp box. clip crops it to CircleShape, and background fills it
            // with Color(it.color) in that same shape, so the color shows only inside the circle.
            // The click reference is remembered per view instance.
            ListItem(
                modifier = Modifier.debounceClick(onClick = remember(view) { view::hideLoading }),
                supportingContent = {
                    when (val it = settings.widgetColor) {
                        // Default shows text only and draws no swatch. Custom wraps the swatch in
                        // an outer Box, so the supporting slot holds a single circle instead of
                        // text.
                        WidgetColor.Default ->
                            Text(getString(LocalizedStrings.current.color))

                        is WidgetColor.Custom ->
                            Box {
                                // Circular swatch of the selected color
                                Box(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clip(CircleShape)
                                        .background(
                                            color = Color(it.color),
                                            shape = CircleShape
                                        )
                                )
                            }
                    }
                },
                headlineContent = SettingsContentLambdas.lambda10,
            )
        }
    }

}
