package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

/**
 * invoke() and navigateBack() both forward to the view's goBack.
 */
internal class NavigateBackAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { navigateBack() }
    fun navigateBack() { view.goBack() } }
