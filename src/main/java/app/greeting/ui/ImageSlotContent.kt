package app.greeting.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.backpress.PainterImage
import app.compose.base.ThemeColors
import app.compose.base.getString
import app.resources.LocalizedStrings
import tp.q_2

// Loading, loaded and error slots for a greeting photo; the loaded slot updates the aspect ratio state.
class ImageSlotContent(
    private val modifier: Modifier,
    private val scale: MutableState<Float>,
) : ThemeColors {

    override val loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
        )
    }

    override val loadedContent: @Composable tp.d_2.(q_2.d_2) -> Unit = @Composable {
        // Only an hs.q_2 value updates the ratio, as b() divided by a() in floats: 1080 and 600
        // give 1.8. A zero a() gives Infinity, not an exception.
        it.b().a().let {
            (it as? hs.q_2)?.let { scale.value = it.b().toFloat() / it.a() }
        }
        PainterImage(
            painter = it.a(),
            modifier = modifier,
            alignment = this.h(),
            contentScale = this.c(),
        )
    }

    override val errorContent: @Composable BoxScope.(q_2.b_2) -> Unit = @Composable {
        // The exception's localizedMessage goes on a second line; a null message is printed as
        // "null".
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().imageLoadError())
                    + "\n${it.d().c().localizedMessage}",
            modifier = Modifier.align(Alignment.Center),
        )
    }
}
