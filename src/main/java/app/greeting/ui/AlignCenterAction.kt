package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

/**
 * invoke() and alignCenter() both forward to the view's center-align handler.
 */
internal class AlignCenterAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { alignCenter() }
    fun alignCenter() { view.onSelectCurrentTextAlignCenter() } }
