package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

/**
 * invoke() and toggleBold() both forward to onSelectCurrentTextStyleBold, nothing more.
 */
internal class BoldToggleAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { toggleBold() }
    fun toggleBold() { view.onSelectCurrentTextStyleBold() } }
