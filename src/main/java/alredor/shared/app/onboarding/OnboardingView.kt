/*
 * Defines the Quran onboarding view: it exposes an observable model of books and reciters, accepts
 * book and reciter selections and a finish call, and reports through the dependencies' output
 * whether setup was completed or skipped.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentLifecycle
import app.db.QuranBook
import app.db.QuranReciter
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface OnboardingView : ComponentLifecycle {
	val model: Value<OnboardingModel>

	interface OnboardingDependencies {
		val output: Consumer<OnboardingEvent>
	}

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
