package app.event

/**
 * One entry of the home feed list, told apart by id.
 */
interface FeedListItem {
    val id: String
}
