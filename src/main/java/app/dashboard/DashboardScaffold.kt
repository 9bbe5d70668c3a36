package app.dashboard

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.event.HomeView

private class DashboardScaffold(private val state: State<HomeView.HomeModel>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading state.value here makes this recompose whenever the model changes. The header is
        // rebuilt from the model's date.
        val data = state.value
        val body = rememberDateInfo(data.date)
        Surface(color = MaterialTheme.colorScheme.surface, content = DashboardHeader(body))
    }
}
