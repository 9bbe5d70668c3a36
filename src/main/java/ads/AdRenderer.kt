package ads

import androidx.compose.runtime.Composable
import app.navigation.ComponentSize
import app.navigation.LifecycleHandler

/** A loaded ad that draws itself; setFormat must be called before Render is composed. */
interface AdRenderer : LifecycleHandler {
    @Composable
    fun Render()

    fun setFormat(format: ComponentSize)
}
