/*
 * Sends the bold-style action for the current text to the view's onGreetingIntent; invoke() and
 * toggleBold() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class BoldToggleAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { toggleBold() }
    fun toggleBold() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextStyleBold) } }
