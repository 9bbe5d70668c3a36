package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

/**
 * invoke() and toggleUnderline() both forward to onSelectCurrentTextStyleUnderline, nothing more.
 */
internal class UnderlineToggleAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { toggleUnderline() }
    fun toggleUnderline() { view.onSelectCurrentTextStyleUnderline() } }
