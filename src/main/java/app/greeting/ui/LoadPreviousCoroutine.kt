/*
 * A suspend extension on a coroutine scope that asks the editor to remove the selected text.
 */
package app.greeting.ui

import kotlinx.coroutines.CoroutineScope
import alredor.shared.app.greeting.GreetingEditView

internal class LoadPreviousCoroutine(
    private val editor: GreetingEditView
){
    suspend fun CoroutineScope.execute() {
        editor.removeSelectedText()
    }
}
