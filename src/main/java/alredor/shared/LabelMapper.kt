/*
 * Converts each user-load label into the matching user event, field for field.
 */
package alredor.shared

import alredor.shared.UserStateContract.UserEvent

object LabelMapper : kotlin.jvm.functions.Function1<UserLoadLabel, UserEvent> {

    /**
     * No else branch is needed because UserLoadLabel is sealed, so a new variant stops compiling
     * here until it is mapped.
     */
    override fun invoke(p1: UserLoadLabel): UserEvent = when (p1) {
        is UserLoadLabel.OnUserLoaded -> UserEvent.OnUserLoaded(
            user = p1.user,
            language = p1.language,
            theme = p1.theme,
            uiScale = p1.uiScale,
            adProportion = p1.adProportion,
            isPremiumContentAvailable = p1.isPremiumContentAvailable,
        )
        UserLoadLabel.OnUserNotFound -> UserEvent.OnUserNotFound
    }
}
