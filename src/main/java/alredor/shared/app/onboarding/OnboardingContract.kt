package alredor.shared.app.onboarding

import app.db.QuranBook
import app.db.QuranReciter
import com.arkivanov.mvikotlin.core.store.Store

interface OnboardingContract :
    Store<OnboardingContract.Action, OnboardingContract.State, OnboardingContract.Event> {
    /**
     * Defaults describe the empty starting state: no books or reciters listed, nothing selected,
     * and downloadingExtraFiles false.
     */
    data class State(
        val books: List<QuranBook> = emptyList(),
        val reciters: List<QuranReciter> = emptyList(),
        val selectedBook: QuranBook? = null,
        val selectedReciter: QuranReciter? = null,
        val downloadingExtraFiles: Boolean = false,
    )

    sealed interface Action {

        data class OnSelectBook(val book: QuranBook) : Action

        data class OnSelectReciter(val reciter: QuranReciter) : Action

        data object OnSelectSkip : Action
    }

    /**
     * Completing setup and skipping it are distinct events.
     */
    sealed interface Event {
        data object OnQuranSetup : Event

        data object OnQuranSetupSkipped : Event
    }
}
