/*
 * Sends the center-alignment action for the current text to the view's onGreetingIntent; invoke()
 * and alignCenter() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class AlignCenterAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { alignCenter() }
    fun alignCenter() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignCenter) } }
