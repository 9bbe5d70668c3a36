/*
 * Contract for a dismissible post screen that publishes its state as a Decompose Value of Model
 * and takes user actions such as back, retry, share, rotation, phone, link and profile taps.
 */
package app.post

import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.observable.Observable

interface PostView2 : Dismissible {
    val bindings: Value<Model>

    fun onPhoneClicked(phone: String)

    fun rotateToLandscape()

    fun rotateToPortrait()

    fun openLink(url: String)

    fun onBackClick()

    fun openProfile(id: String)

    fun onRetryClick()

    fun onShareClick()

    /**
     * The screen state is a single LoadResult, so the view chooses between the loaded post, an
     * empty state and an error from this field.
     */
    data class Model(
        val post: LoadResult
    )

    sealed interface Intent

    interface Content {
        val title: String
        val image: Observable<Intent>
    }
}
