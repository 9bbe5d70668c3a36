/*
 * Sends the left-alignment action for the current text to the view's onGreetingIntent; invoke()
 * and alignLeft() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class AlignLeftAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { alignLeft() }
    fun alignLeft() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignLeft) } }
