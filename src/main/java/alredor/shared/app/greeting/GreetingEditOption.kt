/*
 * Tells apart two editing states: choosing which text to edit, or editing the one TextEntry it
 * carries.
 */
package alredor.shared.app.greeting

import textstyle.TextEntry

sealed interface GreetingEditOption {
	data object SelectText : GreetingEditOption

	data class EditGreeting(
		val text: TextEntry,
	) : GreetingEditOption

}
