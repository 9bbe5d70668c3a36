/*
 * Defines the contract for a greeting editor screen. The screen reads state only from the models
 * flow of Model snapshots and changes it through the unit-returning commands below. Model holds
 * the photo, language, text colour, the current GreetingEditOption and the cover and extra
 * greeting lists, each with a flag saying whether more texts are available.
 */
package alredor.shared.app.greeting

import base.LoadingState
import greeting.GreetingTextData
import kotlinx.coroutines.flow.Flow
import alredor.core.Language
import alredor.core.ObjectId
import alredor.database.model.TextEntityData
import textstyle.ColorModel
import textstyle.TextEntry

interface GreetingEditView : LoadingState {

	/**
	 * Each emitted Model carries the whole editor state, so the latest value alone is enough to
	 * render.
	 */
	val models: Flow<Model>

	fun onGreetingIntent(intent: GreetingEditor.Action)

	fun setCoverGreeting(greeting: String)

	fun setTextColor(color: ColorModel)

	fun setExtraText(text: String)

	fun setTextScale(scale: Float)

	fun setTextRotation(rotation: Float)

	fun setLanguageCode(code: String)

	fun selectCoverText(textData: TextEntry)

	fun selectExtraText(textData: TextEntry)

	fun clearSelection()

	fun removeSelectedText()

	fun selectTextColor(color: ColorModel)

	fun applyTextColor(color: ColorModel)

	fun resetText()

	fun saveGreeting()

	fun cancelEditing()

	fun toggleMoreGreetings()

	fun addGreeting()

	fun closeEditor()

	fun hideKeyboard()

	fun showFontPicker(text: GreetingTextData)

	fun showStylePicker(text: GreetingTextData)

	fun goBack()

	interface GreetingLabels {
		// Only the first label id may be null; the second is always required.
		val firstText: ObjectId?
		val secondText: ObjectId
	}

	data class Model(
		val photoId: ObjectId,
		val language: Language,
		val textColor: ColorModel,
		val editingOption: GreetingEditOption,
		val coverGreetings: List<GreetingTextData>,
		val extraGreetings: List<GreetingTextData>,
		val editingTexts: List<TextEntry>,
		val extraText: String,
		val extraEntities: List<TextEntityData>,
		val moreGreetingTextsAvailable: Boolean,
		val moreGreetingExtraTextsAvailable: Boolean,
	)
}
