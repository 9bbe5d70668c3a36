package app.broadcast

import alredor.shared.model.Profile

/**
 * Keeps this profile but takes every other member from context.
 */
fun ComponentContext.withProfileFrom(context: AppComponent): ComponentContext =
    context.withProfile(this.profile)

fun AppComponent.withProfile(user: Profile): ComponentContext =
    ProfileScope(this, user)

/**
 * Forwards every AppComponent member to base and supplies only profile.
 */
private class ProfileScope(
    private val base: AppComponent,
    override val profile: Profile,
) : ComponentContext, AppComponent by base
