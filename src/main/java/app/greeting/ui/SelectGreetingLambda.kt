/*
 * Invoking it sets the captured text as the view's extra text.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView

internal class SelectGreetingLambda(private val view: GreetingEditView, private val text: String) : () -> Unit { override fun invoke() { view.setExtraText(text) } }
