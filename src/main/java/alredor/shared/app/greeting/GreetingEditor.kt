/*
 * Declares the contract of an MVIKotlin store for editing greeting texts on a photo. The UI sends
 * Action values in and reads State back. The store emits no labels, so every result reaches the UI
 * through State.
 */
package alredor.shared.app.greeting

import greeting.GreetingTextData
import textstyle.ColorModel
import textstyle.TextEntry
import alredor.database.model.TextEntityData
import alredor.core.Language
import alredor.core.ObjectId
import com.arkivanov.mvikotlin.core.store.Store

interface GreetingEditor : Store<GreetingEditor.Action, GreetingEditor.State, Nothing> {
    /**
     * Each user intent is one subtype. The intents without parameters are data objects, so each
     * compares equal to itself and prints by name.
     */
    sealed interface Action {
        data class OnConvertToLanguage(val language: Language) : Action
        data class OnSelectCurrentText(val text: TextEntry) : Action
        data class OnAddCoverText(val text: GreetingTextData) : Action
        data class OnAddExtraText(val text: GreetingTextData) : Action
        data class OnRemoveText(val text: TextEntry) : Action
        data object OnSwitchToTextSelection : Action
        data class OnDetermineFontName(val fontName: String) : Action
        data class OnSelectFontName(val fontName: String) : Action
        data class OnDetermineTextColor(val textColor: ColorModel) : Action
        data class OnChangeCurrentTextSize(val size: Float) : Action
        data class OnChangeCurrentTextShadow(val shadow: Float) : Action
        data class OnChangeCurrentTextColor(val textColor: ColorModel) : Action
        /**
         * The background alpha is carried as a whole ColorModel, not as a bare number.
         */
        data class OnChangeCurrentTextBackgroundAlpha(val alpha: ColorModel) : Action
        data object OnSelectCurrentTextAlignLeft : Action
        data object OnSelectCurrentTextAlignCenter : Action
        data object OnSelectCurrentTextAlignRight : Action
        data object OnSelectCurrentTextAlignJustify : Action
        data object OnSelectCurrentTextStyleBold : Action
        data object OnSelectCurrentTextStyleItalic : Action
        data object OnSelectCurrentTextStyleUnderline : Action
        /**
         * These paging intents are paired with State, which holds one availability flag for each
         * list and a single isMoreLoading flag shared by both lists.
         */
        data object OnLoadMoreGreetingTexts : Action
        data object OnLoadMoreGreetingExtraTexts : Action
    }

    /**
     * Only photoId and language must be supplied. Every other field has a default, so a new State
     * starts in SelectText with empty lists, an empty font name and empty extra text.
     */
    data class State(
        val photoId: ObjectId,
        val language: Language,
        val editingOption: GreetingEditOption = GreetingEditOption.SelectText,
        val coverGreetings: List<GreetingTextData> = emptyList(),
        val extraGreetings: List<GreetingTextData> = emptyList(),
        val textColor: ColorModel = ColorModel("#eff5e9", 0f),
        val fontName: String = "",
        val editingTexts: List<TextEntry> = emptyList(),
        val extraText: String = "",
        val extraEntities: List<TextEntityData> = emptyList(),
        val moreGreetingTextsAvailable: Boolean = false,
        val moreGreetingExtraTextsAvailable: Boolean = false,
        val isMoreLoading: Boolean = false
    )
}
