package alredor.shared.app.community

import app.broadcast.ComponentContext as AppComponentContext

/**
 * The implementation class is internal, so other modules build the root through this factory.
 */
object CommunityRootComponentFactory {
    fun create(
        componentContext: AppComponentContext,
        navigateBack: () -> Unit
    ): CommunityComponent2 = CommunityRootComponentImpl(
        componentContext,
        navigateBack
    )
}
