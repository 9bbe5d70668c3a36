/*
 * Supplier that reads the current dialogOptions from the observed menu model each time it is
 * invoked.
 */
package app.ui

import alredor.shared.app.menu.MenuState
import androidx.compose.runtime.State
import alredor.shared.app.menu.MenuComponent

internal class MenuStateProvider(
    private val state: State<MenuComponent.Model>,
) : () -> MenuState {
    override fun invoke(): MenuState = state.value.dialogOptions
}
