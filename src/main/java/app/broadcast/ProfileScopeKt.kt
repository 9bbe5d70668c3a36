package app.broadcast

import alredor.shared.model.Profile

/**
 * Keeps this profile but takes every other member from context.
 */
fun ComponentContext.withProfileFrom(context: DependencyScope): ComponentContext =
    context.withProfile(this.profile)

fun DependencyScope.withProfile(user: Profile): ComponentContext =
    ProfileScope(this, user)

/**
 * Forwards every DependencyScope member to base and supplies only profile.
 */
private class ProfileScope(
    private val base: DependencyScope,
    override val profile: Profile,
) : ComponentContext, DependencyScope by base
