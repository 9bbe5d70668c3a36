/*
 * Wraps a shadow value in OnChangeCurrentTextShadow for the view's onGreetingIntent; the float is
 * passed unchanged, without any range check.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor

internal class TextShadowChangeAction(private val view: GreetingEditView) : (Float) -> Unit { override fun invoke(shadow: Float) { changeShadow(shadow) }
    fun changeShadow(shadow: Float) { view.onGreetingIntent(GreetingEditor.Action.OnChangeCurrentTextShadow(shadow)) } }
