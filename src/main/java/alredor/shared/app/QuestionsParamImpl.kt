/*
 * Post data built from a title, a saved flag and AppComponentImpl. The user value is the page
 * store read once at construction, and stats is a QuestionsEventHandler over the same impl.
 */
package alredor.shared.app

import fa.a_2
import posts.PostComponent
import z9.h_2

class QuestionsParamImpl(
    private val title: String,
    private val enabled: Boolean,
    impl: AppComponentImpl
) : PostComponent.PostData {
    override val isSaved: Boolean
        get() = enabled

    override val user: a_2 = impl.getPageStore()

    override val stats: h_2<PostComponent.Output> = QuestionsEventHandler(impl)

    override fun getTitle(): String {
        return title
    }
}
