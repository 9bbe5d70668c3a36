package sheet

import androidx.compose.material3.SnackbarHostState

/**
 * Pairs the sheet's drag state with the snackbar host state for the scaffold.
 */
internal class AdaptiveSheetScaffoldState(
    val adaptiveSheetState: AdaptiveSheetState,
    val snackbarHostState: SnackbarHostState
)
