package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A phone seen from the front, its screen facing the user.
 */
val PhoneFront: ImageVector
    get() = Icons.Filled.Smartphone
