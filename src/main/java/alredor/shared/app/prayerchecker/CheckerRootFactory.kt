/*
 * Builds the root prayer-checker component by passing the context, initial type and back callback
 * straight to CheckerRootComponentImpl.
 */
package alredor.shared.app.prayerchecker

import app.broadcast.ComponentContext

fun createCheckerRoot(
    componentContext: ComponentContext,
    initType: InitType,
    navigateBack: () -> Unit,
): PrayerCheckerComponent = CheckerRootComponentImpl(componentContext, initType, navigateBack)
