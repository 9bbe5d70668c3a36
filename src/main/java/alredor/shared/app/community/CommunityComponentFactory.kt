/*
 * Builds the feed component by handing its context, dependencies and back callback unchanged to
 * CommunityFeedComponentImpl, typed as the interface.
 */
package alredor.shared.app.community

import app.broadcast.ComponentContext as AppComponentContext

fun createCommunityComponent(
    componentContext: AppComponentContext,
    dependencies: CommunityComponent.CommunityDependencies,
    navigateBack: () -> Unit
): CommunityComponent = CommunityFeedComponentImpl(
    componentContext,
    dependencies,
    navigateBack
)
