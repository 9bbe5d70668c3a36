/*
 * A click handler bound to one greeting that opens the editor's style picker for that greeting.
 */
package app.greeting.ui

import greeting.GreetingTextData
import alredor.shared.app.greeting.GreetingEditView

internal class ShareGreetingAction2(
    private val editor: GreetingEditView,
    private val item: GreetingTextData
){
    fun onClick() {
        editor.showStylePicker(item)
    }
}
