package app.quran.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

/** Lambda function for storing the current bitmap provider in state */
class StateChangeLambda(val state: MutableState<(() -> Bitmap?)?>) {
    fun onValueChanged(value: () -> Bitmap?) {
        // Stores the provider, not a bitmap; a bitmap is produced only when the provider is
        // called.
        state.value = value
    }
}
