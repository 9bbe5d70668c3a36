package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

/**
 * invoke() and alignLeft() both forward to the view's left-align handler.
 */
internal class AlignLeftAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { alignLeft() }
    fun alignLeft() { view.onSelectCurrentTextAlignLeft() } }
