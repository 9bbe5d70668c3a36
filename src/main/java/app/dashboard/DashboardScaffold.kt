package app.dashboard

import alertsettings.CalcState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.event.HomeView

internal class DashboardScaffold(private val state: State<HomeView.HomeModel>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading state.value here makes this recompose whenever the model changes. The header is
        // rebuilt from the model's calculated day; nothing is drawn until that is calculated.
        val data = state.value
        val calculated = data.calculation as? CalcState.Calculated ?: return
        val body = rememberDateInfo(calculated.calculation)
        Surface(color = MaterialTheme.colorScheme.surface) { DashboardHeader(body).invoke() }
    }
}
