/*
 * Exposes CounterLambda1's composable as lambda1, so callers can reach it through this object.
 */
package app.dhikr.compose

import androidx.compose.runtime.Composable

object DhikrCounterComposables {
    val lambda1: @Composable () -> Unit = CounterLambda1.content
}
