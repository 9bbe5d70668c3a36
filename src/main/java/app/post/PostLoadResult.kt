/*
 * Models a post load outcome: no data, a load error, or a loaded Entry.
 */
package app.post

import feed.Entry

sealed interface PostLoadResult {
    data object NoData : PostLoadResult
    data object LoadError: PostLoadResult
    data class LoadedPost(val post: Entry): PostLoadResult
}
