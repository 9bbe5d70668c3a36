/*
 * Content for the content component: the given title, plus an image taken from the router store
 * when the object is built.
 */
package alredor.shared.app

import fa.a_2
import posts.ContentComponent

class ContextParamImpl(
    private val title: String,
    impl: AppComponentImpl
) : ContentComponent.Content {
    override val image: a_2 = impl.getRouterStore()
    override fun getTitle(): String {
        return title
    }
}
