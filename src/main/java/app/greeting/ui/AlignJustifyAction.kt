/*
 * Sends the justify action for the current text to the view's onGreetingIntent; invoke() and
 * alignJustify() do the same.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class AlignJustifyAction(private val view: GreetingEditView) : () -> Unit { override fun invoke() { alignJustify() }
    fun alignJustify() { view.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentTextAlignJustify) } }
