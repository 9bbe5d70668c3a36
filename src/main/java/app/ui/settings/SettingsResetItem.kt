package app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.settings.SettingsView

class SettingsResetItem(
    private val view: SettingsView,
    private val state: State<SettingsView.Model>,
) {

    @Composable
    fun render(scope: LazyItemScope) {
        with(scope) {
            // A click only calls view.showProgress(). The version text appears only when
            // state.value has non-null settings; otherwise the row has no supporting
            // text.
            ListItem(
                modifier = Modifier.debounceClick(onClick = remember(view) { { view.showProgress() } }),
                supportingContent = { state.value.settings?.let { Text(it.appVersion) } },
                headlineContent = SettingsContentLambdas.lambda12
            )
        }
    }
}
