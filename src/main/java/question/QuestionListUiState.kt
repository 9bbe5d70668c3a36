package question

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.questionlist.QuestionsComponent

/** The question list's state as its search bar parts read it: the component's model. */
typealias QuestionListUiState = QuestionsComponent.Model

/** The stored queries the search bar offers. */
val QuestionListUiState.suggestions get() = searchHistory

val QuestionListUiState.searchActive get() = searchModeActive

/** The questions' load state. */
val QuestionListUiState.listState get() = data

internal fun getUiState(uiState: State<QuestionListUiState>): QuestionListUiState = uiState.value

internal fun questionListUiState(stateHolder: State<*>): QuestionListUiState = stateHolder.value as QuestionListUiState

/** The search field's text. */
internal object QuestionInputContent {
    fun getText(query: MutableState<String>): String = query.value

    fun setText(query: MutableState<String>, text: String) {
        query.value = text
    }
}

/** Whether the search bar is open (its history showing). */
internal object QuestionEditorContent {
    fun getFlag(searchActive: MutableState<Boolean>): Boolean = searchActive.value

    fun setFlag(searchActive: MutableState<Boolean>, active: Boolean) {
        searchActive.value = active
    }
}
