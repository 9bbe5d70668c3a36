package alredor.api.main.model

import kotlinx.serialization.Serializable

/**
 * Paging of a list request. Each field set becomes a request parameter of the same name; a field
 * left null is not sent.
 */
@Serializable
data class PageQuery(
    val page: Int? = null,
    val size: Long? = null,
    val end: Int? = null,
    val limit: Int? = null
)
