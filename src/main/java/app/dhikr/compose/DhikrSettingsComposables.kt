/*
 * Gathers the settings screen's composable slots in one object. lambda1 to lambda6 hold the
 * content of SettingsLambda1 to SettingsLambda6. The four headline lambdas build a Text from
 * stringResource themselves. lambda6 takes a RowScope receiver, so it must run inside a row scope.
 * The helper function below casts a State's value to DhikrCounterComponent2.Model and throws if
 * the value is anything else.
 */
package app.dhikr.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import app.compose.base.stringResource
import app.resources.strings

object DhikrSettingsComposables {
    /**
     * Each slot is copied from the other object's content when this object is first used, so those
     * objects are initialized then.
     */
    val lambda1: @Composable () -> Unit = SettingsLambda1.content
    val lambda2: @Composable () -> Unit = SettingsLambda2.content
    val lambda3: @Composable () -> Unit = SettingsLambda3.content
    val lambda4: @Composable () -> Unit = SettingsLambda4.content
    val lambda5: @Composable () -> Unit = SettingsLambda5.content
    val lambda6: @Composable RowScope.() -> Unit = SettingsLambda6.content
    val soundTypeHeadline: @Composable () -> Unit = { Text(stringResource(strings.dhikrSound)) }
    val sizeHeadline: @Composable () -> Unit = { Text(stringResource(strings.soundTypeSound)) }
    val vibrationHeadline: @Composable () -> Unit = { Text(stringResource(strings.soundTypeVibration)) }
    val countHeadline: @Composable () -> Unit = { Text(stringResource(strings.dhikrCount)) }
}

/** The settings model that the settings screen's State holds. */
internal fun currentSettingsStateEntry(holder: State<*>) = holder.value as DhikrCounterComponent2.Model
