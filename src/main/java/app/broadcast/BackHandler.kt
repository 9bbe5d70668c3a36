/*
 * Handles a back press by popping the given stack when earlier entries exist, and otherwise passes
 * the press to the supplied callback.
 */
package app.broadcast

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigator
import com.arkivanov.decompose.router.stack.pop

fun <C : Any> StackNavigator<C>.handleBackNavigation(stack: ChildStack<*, *>, handleNavigateBack: () -> Unit) {
    if (stack.backStack.isNotEmpty()) {
        pop()
    } else {
        handleNavigateBack()
    }
}
