/*
 * Lays out a setup screen as three stacked sections: a title strip, a body and an optional action
 * area. SetupScreenBody wraps each slot in a rounded tonal Surface card and hands the three
 * wrappers to arrangeSetupUI. arrangeSetupUI measures title and action first, so the body gets
 * only the height left over, then places the action right under the body but never below the
 * bottom edge.
 */
package app.backpress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.dp

/**
 * Fixed height of the title row inside its card, whatever the title content's own height is.
 */
private val titleHeight = 56.dp

@Composable
fun SetupScreenBody(
  title: @Composable BoxScope.() -> Unit,
  content: @Composable ColumnScope.() -> Unit,
  modifier: Modifier = Modifier,
  action: (@Composable BoxScope.() -> Unit)? = null
) {
  arrangeSetupUI(
    title = {
      Surface(
        modifier = Modifier
          .padding(8.dp)
          .fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        tonalElevation = 2.dp
      ) {
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(titleHeight),
          contentAlignment = Alignment.CenterStart,
        ) {
          title()
        }
      }
    },
    content = {
      Surface(
        modifier = Modifier
          .padding(8.dp)
          .fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        tonalElevation = 2.dp
      ) {
        Column(
          modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          content()
        }
      }
    },
    action = {
      if (action != null) {
        // When action is null this slot emits nothing, so arrangeSetupUI gets no action placeables
        // and its bottomHeight falls to 0.
        Surface(
          modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
          shape = RoundedCornerShape(6.dp),
          tonalElevation = 2.dp
        ) {
          Box(
            modifier = Modifier
              .padding(vertical = 8.dp)
              .fillMaxWidth(),
            contentAlignment = Alignment.Center,
          ) {
            action()
          }
        }
      }
    },
    modifier = modifier,
  )
}

@Composable
fun arrangeSetupUI(
  title: @Composable () -> Unit,
  content: @Composable () -> Unit,
  action: @Composable () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The 60 dp top padding wraps the layout, so the constraints seen inside are already reduced by
  // it.
  SubcomposeLayout(modifier = modifier.then(Modifier.padding(top = 60.dp))) { constraints ->
    val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

    // Slots are measured in the order title, action, body, because the body's height bound depends
    // on the other two; a slot with several nodes takes its tallest one as its height.
    val topPlaceables = subcompose("UI_TITLE", title).map { it.measure(looseConstraints) }
    val topHeight = topPlaceables.maxOfOrNull { it.height } ?: 0

    val bottomPlaceables = subcompose("UI_ACTION", action).map { it.measure(looseConstraints) }
    val bottomHeight = bottomPlaceables.maxOfOrNull { it.height } ?: 0

    // The body gets the height left between title and action.
    val bodyHeight = constraints.maxHeight - topHeight - bottomHeight
    // Example: maxHeight 800, title 72, action 64 give the body at most 664.
    val bodyConstraints = looseConstraints.copy(maxHeight = bodyHeight)
    val bodyPlaceables = subcompose("UI_BODY", content)
      .map { it.measure(bodyConstraints) }
    val bodyActualHeight = bodyPlaceables.maxOfOrNull { it.height } ?: 0

    // The layout always claims the full maximum size and places every section at x = 0.
    layout(constraints.maxWidth, constraints.maxHeight) {
      bodyPlaceables.forEach { placeable ->
        placeable.place(x = 0, y = topHeight)
      }

      // With the example above, a 300-tall body gives min(372, 736) = 372, so the action hugs the
      // body; a body filling 664 gives 736, pinning the action to the bottom.
      val bottomY = minOf(topHeight + bodyActualHeight, constraints.maxHeight - bottomHeight)
      bottomPlaceables.forEach { placeable ->
        placeable.place(x = 0, y = bottomY)
      }

      // The title is placed last, so it draws above the other sections if they overlap.
      topPlaceables.forEach { placeable ->
        placeable.place(x = 0, 0)
      }
    }
  }
}
