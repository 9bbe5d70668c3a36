package app.broadcast

import com.arkivanov.essenty.backhandler.BackCallback

/**
 * A back callback that runs [onBack] while enabled; callers flip isEnabled as their state changes.
 */
fun createBackCallback(isEnabled: Boolean, onBack: () -> Unit): BackCallback =
    BackCallback(isEnabled = isEnabled, onBack = onBack)
