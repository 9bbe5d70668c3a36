/*
 * Bundles the sheet state and snackbar host state into one holder.
 */
package sheet

import androidx.compose.material3.SnackbarHostState

class AdaptiveSheetScaffoldState(
    val sheetState: AdaptiveSheetState,
    val snackbarHostState: SnackbarHostState
)
