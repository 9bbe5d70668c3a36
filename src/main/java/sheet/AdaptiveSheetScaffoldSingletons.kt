/*
 * Holds one shared composable lambda that shows a SnackbarHost for the given host state.
 */
package sheet

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal object AdaptiveSheetScaffoldSingletons {
    val scaffoldLambda: @Composable (snackbarHostState: SnackbarHostState) -> Unit =
        { SnackbarHost(hostState = it) }
}
