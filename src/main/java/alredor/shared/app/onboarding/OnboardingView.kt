package alredor.shared.app.onboarding

import app.broadcast.l_2
import app.db.QuranBook
import app.db.QuranReciter
import z9.h_2

interface OnboardingView : l_2 {
	interface OnboardingDependencies {
		val store: h_2
	}

	/**
	 * selectedBook and selectedReciter are nullable, so a model can exist with nothing chosen.
	 */
	data class OnboardingModel(
		val books: List<QuranBook>,
		val reciters: List<QuranReciter>,
		val selectedBook: QuranBook?,
		val selectedReciter: QuranReciter?,
		val downloadingExtraFiles: Boolean,
	)

	fun selectBook(book: QuranBook)

	fun selectReciter(reciter: QuranReciter)

	fun finish()

	sealed interface OnboardingEvent {
		data object OnQuranSetup : OnboardingEvent
		data object OnQuranSetupSkipped : OnboardingEvent
	}
}
