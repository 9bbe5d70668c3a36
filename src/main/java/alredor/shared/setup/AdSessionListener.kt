/*
 * Holds the shared mapper objects for the setup feature and builds the presenter through create,
 * which hands back a SetupPresenter typed as SetupView.
 */
package alredor.shared.setup

import app.broadcast.DependencyScope

internal object AdSessionListener {
    /**
     * These fields refer to singleton objects, so every reader gets the same instances.
     */
    internal val modelStateMapper = ModelStateMapper
    internal val userDtoToAppUserMapper = UserDtoToAppUserMapper
    internal val actionToOutputMapper = ActionToOutputMapper
    internal val eventToIntentMapper = EventToIntentMapper
    /**
     * Returns a SetupPresenter typed as SetupView.
     */
    fun create(
        componentContext: DependencyScope,
        dependencies: SetupView.SetupState,
    ): SetupView {
        return SetupPresenter(
            componentContext = componentContext,
            dependencies = dependencies,
        )
    }
}
