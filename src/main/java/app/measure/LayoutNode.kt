package app.measure

import io.ktor.client.HttpClient

/**
 * The token source of the API client. The three suspending stages read, load or refresh the
 * token; label() returns the copy cached in memory.
 */
interface LayoutNode {

    suspend fun measure(): String?

    suspend fun place(): String?

    fun draw(client: HttpClient)

    suspend fun intrinsicSize()

    fun label(): String?
}
