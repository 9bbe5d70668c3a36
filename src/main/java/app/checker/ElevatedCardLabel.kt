package app.checker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.m_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import dev.icerock.moko.resources.StringResource
import f1.b_2
import r0.e5_2

private class ElevatedCardLabel(private val label: StringResource) {

    @Composable
    fun ColumnScope.renderLabel() {
        // Kotlin's lowercase() ignores the device locale, so the label's case does not depend on
        // device language.
        e5_2.b(
            label.getString().lowercase(),
            modifier = m_2.i(Modifier, 3.dp).align(b_2.a.g()),
        )
    }
}
