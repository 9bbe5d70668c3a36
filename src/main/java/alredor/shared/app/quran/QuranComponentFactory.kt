/*
 * Builds the Quran root component, keeping its implementation class behind a static factory.
 */
package alredor.shared.app.quran

import app.broadcast.ComponentContext

abstract class QuranComponentFactory {
    companion object {
        /**
         * JvmStatic lets Java call create on the class directly, without Companion.
         */
        @JvmStatic
        fun create(
            componentContext: ComponentContext,
            dependencies: QuranRootComponent.QuranRootComponentDependencies
        ): QuranRootComponent = QuranRootComponentImpl(componentContext, dependencies)
    }
}
