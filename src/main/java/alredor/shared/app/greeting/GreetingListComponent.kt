/*
 * Declares the contract for a paged list of greeting photos: a model value for display, calls to
 * load more and to select a photo, and the output type that selection reports to the consumer
 * given in the dependencies.
 */
package alredor.shared.app.greeting

import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value
import greeting.GreetingPhotoData
import alredor.core.ObjectId
import com.badoo.reaktive.base.Consumer

interface GreetingListComponent : Dismissible {

    val model: Value<Model>

    interface GreetingListOutput {
        data class OnSelectPhoto(val photoId: ObjectId) : GreetingListOutput
    }

    data class Model(
        val isPremiumAvailable: Boolean,
        val greetingPhotos: List<GreetingPhotoData>,
        val moreGreetingsAvailable: Boolean
    )

    interface GreetingListDependencies {
        val component: Consumer<GreetingListOutput>
    }

    fun loadMore()
    fun selectPhoto(photoId: ObjectId)
}
