/*
 * Remembers the last Boolean received and sends it to the action handler as an OnNewsShown
 * message.
 */
package alredor.shared.app

import alredor.shared.app.AppComponentImpl.Message

internal class ToggleFlagCollector(private val action: AppComponentImpl.ActionHandler) {
    var flag: Boolean = false

    suspend fun collectWithFlag(value: Boolean) {
        // Set before dispatch, so the field already holds the new value when the message goes out.
        flag = value
        action.dispatch(Message.OnNewsShown(flag))
    }
}
