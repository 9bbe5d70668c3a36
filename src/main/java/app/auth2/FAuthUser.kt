/*
 * Holds a user's profile: display name and uid are required, while contact and photo fields are
 * optional.
 */
package app.auth2

data class FAuthUser(
    val displayName: String,
    val email: String?,
    val phoneNumber: String?,
    val photoUrl: String?,
    val uid: String,
)
