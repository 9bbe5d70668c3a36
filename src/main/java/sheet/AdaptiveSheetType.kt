package sheet

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Returns the sheet type for the current configuration orientation. It is recomputed only when
 * the orientation changes or nothing has been remembered yet.
 */
@Composable
fun rememberDeviceOrientationSheetType(): SheetType {
   val orientation = LocalConfiguration.current.orientation
   // The remembered slot is keyed on the orientation.
   return remember(orientation) {
      // Portrait uses a bottom sheet, anything else a side sheet
      if (orientation == Configuration.ORIENTATION_PORTRAIT) SheetType.Bottom else SheetType.Side
   }
}
