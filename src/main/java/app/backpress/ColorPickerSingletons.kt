/*
 * Holds one shared composable lambda, created once with a fixed integer key, whose body emits no
 * content.
 */
package app.backpress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ColorPickerSingletons {
    // Empty content lambda of ColorPicker
    val colorPickerLambda: ComposableLambda = composableLambdaInstance(-1828960451, false, @Composable {})
}
