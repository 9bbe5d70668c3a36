package app.addplace.ui

import androidx.compose.runtime.Composable
import app.compose.base.EmptyContent
import app.compose.base.getString
import r0.e5_2
import app.resources.LocalizedStrings

/**
 * Built once as object fields; lambda2 fills its slot with EmptyContent.
 */
internal object AlertSettingsContentSingletons {

    val lambda1: @Composable () -> Unit = {
        e5_2.b(getString(LocalizedStrings.strings().alertSettingsLabel()))
    }

    val lambda2: @Composable () -> Unit = {
        EmptyContent()
    }

}
