package app.post

import alredor.core.ObjectId

/**
 * The post screen as the app root creates it; the screen itself works through [PostView].
 */
interface PostComponent : PostView {

    interface Dependencies {
        val postId: ObjectId
        val isQuestion: Boolean

        fun openUserPost(id: ObjectId)
    }
}
