/*
 * Outcomes of loading a post: loaded post data, no data, or an error.
 */
package app.post

import feed.UserPostData

sealed interface LoadResult {
    data class LoadedPost(
        val post: UserPostData
    ) : LoadResult

    data object NoData : LoadResult

    data object LoadError : LoadResult
}
