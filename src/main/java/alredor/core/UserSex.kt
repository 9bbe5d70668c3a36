package alredor.core

/** The user's sex as the user models name it; the same values as [app.settings.Gender]. */
typealias UserSex = app.settings.Gender
