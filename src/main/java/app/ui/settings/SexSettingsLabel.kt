package app.ui.settings

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.resources.LocalizedStrings
import alredor.core.SexSettings
import app.compose.base.getString
import app.compose.base.withBoldFont

@Composable
internal fun SexSettingsLabel(settings: SexSettings) {
    // None gives an empty string, but the bold Text is still composed. This when is an
    // expression, so it must cover every case.
    val s = when (settings) {
        is SexSettings.None -> ""
        is SexSettings.FemaleSettings -> LocalizedStrings.strings.femaleSettings.getString()
        is SexSettings.MaleSettings -> LocalizedStrings.strings.maleSettings.getString()
    }
    Text(
        s,
        style = LocalTextStyle.current.withBoldFont()
    )
}
