/*
 * Sends the italic-style action for the current text to the view's onGreetingIntent; invoke() and
 * toggleItalic() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class ItalicToggleAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { toggleItalic() }
    fun toggleItalic() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextStyleItalic) } }
