package app.quran.ui

/**
 * Not a data class, so equality is by instance identity.
 */
class TypedIdentifier(
    val identified: String,
    private val type: String,
    val offset: ULong,
)
