package app.dhikr.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object DhikrSettingsComposables {
    val lambda1: @Composable () -> Unit = SettingsLambda1.content
    val lambda2: @Composable () -> Unit = SettingsLambda2.content
    val lambda3: @Composable () -> Unit = SettingsLambda3.content
    val lambda4: @Composable () -> Unit = SettingsLambda4.content
    val lambda5: @Composable () -> Unit = SettingsLambda5.content
    /**
     * Only this lambda takes a RowScope receiver, so it can be invoked only inside a Row-style
     * content slot.
     */
    val lambda6: @Composable RowScope.() -> Unit = SettingsLambda6.content
}
