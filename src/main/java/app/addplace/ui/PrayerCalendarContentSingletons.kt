package app.addplace.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.getString
import r0.a3_2
import r0.e5_2
import app.resources.LocalizedStrings

internal object PrayerCalendarContentSingletons {

    val lambda1: @Composable () -> Unit = {
        e5_2.b(getString(LocalizedStrings.strings().prayerCalendarLabel()))
    }

    /**
     * a3_2.b() sits inside a Box so that the contentAlignment given here places it.
     */
    val lambda2: @Composable () -> Unit = {
        Box(
            modifier = androidx.compose.foundation.layout.p_2.f(Modifier, 0.0f, 1, null),
            contentAlignment = f1.b_2.a.e()
        ) {
            a3_2.b()
        }
    }

}
