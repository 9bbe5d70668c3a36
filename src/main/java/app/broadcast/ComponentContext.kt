package app.broadcast

import alredor.shared.model.Profile

/**
 * The context every app component gets: the services of a [DependencyScope] plus the profile of
 * the signed-in user.
 */
interface ComponentContext : DependencyScope {
    val profile: Profile
}
