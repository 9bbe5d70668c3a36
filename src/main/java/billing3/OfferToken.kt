/*
 * Wraps a single offer token string in its own type.
 */
package billing3

data class OfferToken(
    val offerToken: String
)
