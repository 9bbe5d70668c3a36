/*
 * Default look of a modal sheet: fixed elevation and corner shape, and a scrim colour taken from
 * the current theme, so it follows theme changes.
 */
package sheet

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ModalSheetDefaults {
   val elevation: Dp = 4.dp
   /**
    * A 0 dp radius gives square corners.
    */
   val shape: Shape = RoundedCornerShape(0.dp)

   val scrimColor: Color
      @Composable
      // Theme scrim color at 32% alpha
      get() = MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f)
}
