package app.compose.base

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Minimum height of the setup buttons and size of the setup progress indicator. */
val defaultSize: Dp = 48.dp

/** Colors of the stacked sign-in buttons on the setup screens. */
@Composable
fun ButtonDefaults.setupButtonColors(): ButtonColors = buttonColors(
    containerColor = MaterialTheme.colorScheme.secondaryContainer,
    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
)
