package alredor.shared.app.post

import app.post.LoadResult
import com.arkivanov.mvikotlin.core.store.Store

/**
 * Holds the one user post the screen shows.
 */
internal interface UserPostViewStore : Store<UserPostViewStore.LoginIntent, UserPostViewStore.LoginOutput, Nothing> {

    sealed interface LoginIntent {
        data class Item(val postId: String) : LoginIntent
        data object Purchase2 : LoginIntent
        data class Link(val link: String) : LoginIntent
        data class Phone(val phone: String) : LoginIntent
    }

    /**
     * Shows no data until the first load finishes.
     */
    data class LoginOutput(
        val loadResult: LoadResult = LoadResult.NoData
    )
}
