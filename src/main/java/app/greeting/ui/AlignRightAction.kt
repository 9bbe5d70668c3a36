/*
 * Sends the right-alignment action for the current text to the view's onGreetingIntent; invoke()
 * and alignRight() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class AlignRightAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { alignRight() }
    fun alignRight() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignRight) } }
