/*
 * Holds an ad's id together with an optional title and URL.
 */
package ads

class AdRef(
    val id: String,
    val title: String?,
    val url: String?
)
