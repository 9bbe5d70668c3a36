/*
 * Applies entry's color with only alpha replaced; entry is captured at construction, so each call
 * starts from that color.
 */
package app.greeting.ui

import alredor.shared.app.greeting.GreetingEditView
import textstyle.TextEntry

internal class OpacityChangeLambda(private val entry: TextEntry, private val view: GreetingEditView) : (Float) -> Unit { override fun invoke(alpha: Float) { applyOpacity(alpha) }
    fun applyOpacity(alpha: Float) { view.applyTextColor(entry.color.copy(alpha = alpha)) } }
