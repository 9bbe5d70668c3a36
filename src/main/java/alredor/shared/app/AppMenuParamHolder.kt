/*
 * Supplies the menu root component's dependencies by handing back the AppMenuParam given at
 * construction.
 */
package alredor.shared.app

import alredor.shared.app.menu.AppMenuParam
import alredor.shared.app.menu.MenuRootComponent

class AppMenuParamHolder(private val menuParam: AppMenuParam) : MenuRootComponent.Dependencies {

    override val param: AppMenuParam get() {
        return menuParam
    }
}
