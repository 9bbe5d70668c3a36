/*
 * Sends the underline-style action for the current text to the view's onGreetingIntent; invoke()
 * and toggleUnderline() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class UnderlineToggleAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { toggleUnderline() }
    fun toggleUnderline() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextStyleUnderline) } }
