/*
 * Serializable launch parameter for the greeting flow: either a photo id to open directly in the
 * editor, or no preselection.
 */
package alredor.shared.app.greeting

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.settings.ObjectIdSerializer

@Serializable
sealed interface GreetingParam{

    @Serializable
    data class EditGreeting(
        @Serializable(with = ObjectIdSerializer::class)
        val greetingPhotoId: ObjectId,
    ) : GreetingParam

    @Serializable
    @SerialName("alredor.shared.app.greeting.GreetingParam.None")
    data object NoneParam: GreetingParam{
        override fun toString(): String = "None"
    }

}
