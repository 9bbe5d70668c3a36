package sheet

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed sheet measurements: 8 dp elevation, 56 dp height and square corners from a 0 dp radius.
 */
object SheetDefaults {
   val Elevation: Dp = 8.dp
   val height: Dp = 56.dp
   val shape: Shape = RoundedCornerShape(0.dp)
}
