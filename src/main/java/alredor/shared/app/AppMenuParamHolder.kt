package alredor.shared.app

import alredor.shared.app.menu.AppMenuParam
import alredor.shared.app.menu.MenuRootComponent

/**
 * Hands the menu root the param given at construction, unchanged.
 */
class AppMenuParamHolder(private val param: AppMenuParam) : MenuRootComponent.Dependencies {

    override fun getParam(): AppMenuParam {
        return param
    }
}
