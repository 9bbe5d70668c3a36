/*
 * Defines an MVIKotlin store contract for the greeting editor. Intents ask for more photos or pick
 * one. State holds the photo list, whether more can load and whether a load is running. A picked
 * photo leaves the store as an output.
 */
package alredor.shared.app.greeting

import greeting.GreetingPhotoData
import alredor.core.ObjectId
import com.arkivanov.mvikotlin.core.store.Store

interface GreetingEditor2 : Store<GreetingEditor2.GreetingEditorIntent, GreetingEditor2.GreetingEditorState, GreetingEditor2.GreetingEditorOutput> {
	
	data class GreetingEditorState(
		val isPremiumAvailable: Boolean,
		
		val greetingPhotos: List<GreetingPhotoData> = listOf(),
		val moreGreetingsAvailable: Boolean = false,
		val isMoreLoading: Boolean = false
	)
	
	sealed interface GreetingEditorIntent {
		
		data object OnLoadMoreGreetingPhotos : GreetingEditorIntent
		data class OnSelectPhoto(val photoId: ObjectId) : GreetingEditorIntent
	}
	
	sealed interface GreetingEditorOutput {
		data class OnSelectPhoto(val photoId: ObjectId) : GreetingEditorOutput
	}
}
