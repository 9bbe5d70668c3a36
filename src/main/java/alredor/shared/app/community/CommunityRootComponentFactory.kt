package alredor.shared.app.community

import app.broadcast.ComponentContext as AppComponentContext

/**
 * The implementation class is internal, so other modules build the root through this function.
 */
fun createCommunityRootComponent(
    componentContext: AppComponentContext,
    navigateBack: () -> Unit
):CommunityRootComponent = CommunityRootComponentImpl(
    componentContext,
    navigateBack
)
