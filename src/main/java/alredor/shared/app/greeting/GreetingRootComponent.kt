/*
 * Defines the greeting root as a scope provider configured by a GreetingParam, whose child is
 * either the greeting list or the editor.
 */
package alredor.shared.app.greeting

import app.broadcast.ScopeProvider

interface GreetingRootComponent : ScopeProvider {
	
	interface GreetingRootDependencies {
		
		val param: GreetingParam
	}
	
	sealed interface GreetingChild {
		data class GreetingListChild(val component: GreetingListComponent) : GreetingChild
		data class GreetingEditorChild(val component: GreetingEditView) : GreetingChild
	}
}
