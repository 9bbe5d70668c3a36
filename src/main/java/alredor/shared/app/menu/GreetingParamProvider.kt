/*
 * Passes a fixed GreetingParam to the greeting root component as its dependencies.
 */
package alredor.shared.app.menu

import alredor.shared.app.greeting.GreetingParam
import alredor.shared.app.greeting.GreetingRootComponent

class GreetingParamProvider(override val param: GreetingParam) : GreetingRootComponent.GreetingRootDependencies
