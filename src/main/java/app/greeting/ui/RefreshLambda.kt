/*
 * Invoking it only asks the view to hide the keyboard.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

internal class RefreshLambda(private val view: GreetingEditView) : () -> Unit { override fun invoke() { view.hideKeyboard() } }
