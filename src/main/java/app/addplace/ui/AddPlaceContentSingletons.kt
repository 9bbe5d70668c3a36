/*
 * Keeps composable lambdas as shared values of one object: four of them pass a string from
 * LocalizedStrings to e5_2.b, and lambda4 passes the result of i1_2.a to AppIcon.
 */
package app.addplace.ui

import androidx.compose.runtime.Composable
import app.compose.base.getString
import p0.i1_2
import r0.e5_2
import app.resources.LocalizedStrings
import widgets.AppIcon
import z.t0_2

internal object AddPlaceContentSingletons {

    /**
     * lambda1 and lambda2 need a t0_2 receiver, so they fit only content slots that supply one.
     */
    val lambda1: @Composable t0_2.() -> Unit = {
        e5_2.b(getString(LocalizedStrings.strings().addPlaceButtonLabel()))
    }

    val lambda2: @Composable t0_2.() -> Unit = {
        e5_2.b(getString(LocalizedStrings.strings().addPlaceButtonLabel()))
    }

    val lambda3: @Composable () -> Unit = {
        e5_2.b(getString(LocalizedStrings.strings().addPlaceFieldLabel()))
    }

    val lambda4: @Composable () -> Unit = {
        AppIcon(i1_2.a(l0.c_2.b_2.a))
    }

    val lambda5: @Composable () -> Unit = {
        e5_2.b(getString(LocalizedStrings.strings().addPlaceFooterText()))
    }

}
