/*
 * Wraps a size value in OnChangeCurrentTextSize for the view's onGreetingIntent; the float is
 * passed unchanged, without any range check.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class TextSizeChangeAction(private val view: GreetingEditView) : (Float) -> Unit { override fun invoke(size: Float) { changeTextSize(size) }
    fun changeTextSize(size: Float) { view.onGreetingIntent(GreetingEditor.Action.OnChangeCurrentTextSize(size)) } }
