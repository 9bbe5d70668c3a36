package alredor.shared.setup

import app.settings.Gender
import alredor.api.main.sync.UserDto
import alredor.core.AppUser
import alredor.core.SexSettings

internal object UserDtoToAppUserMapper : (UserDto) -> AppUser {
    /**
     * Arguments are positional and must follow AppUser's constructor order. The false flag, gender
     * and sex settings are fixed values.
     */
    override fun invoke(it: UserDto): AppUser = AppUser(
        it.username,
        it.displayName,
        it.about,
        it.photos,
        it.roles,
        it.places,
        it.language,
        it.countryCode,
        it.settings,
        it.objectId,
        it.userId,
        it.phone,
        false,
        Gender.Unspecified,
        SexSettings.Default,
        it.createdAt,
        it.updatedAt,
    )
}
