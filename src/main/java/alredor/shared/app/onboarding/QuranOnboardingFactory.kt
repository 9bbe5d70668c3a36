package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import alredor.api.main.quran.PageCoordinates
import alredor.api.main.quran.QuranDurationDto
import alredor.core.ObjectId
import app.db.AyahCoordinate
import app.db.AyahTiming

internal val modelMapper: (OnboardingContract.State) -> OnboardingView.OnboardingModel =
{
	OnboardingView.OnboardingModel(
		books = it.books,
		reciters = it.reciters,
		selectedBook = it.selectedBook,
		selectedReciter = it.selectedReciter,
		downloadingExtraFiles = it.downloadingExtraFiles,
	)
}

internal val quranSetupEventMapper: (OnboardingContract.Event) -> OnboardingView.OnboardingEvent =
{
	when (it) {
		OnboardingContract.Event.OnQuranSetup -> OnboardingView.OnboardingEvent.OnQuranSetup
		OnboardingContract.Event.OnQuranSetupSkipped -> OnboardingView.OnboardingEvent.OnQuranSetupSkipped
	}
}

// Verses that don't match the key pattern are skipped.
internal val pagesMapper: (ObjectId, PageCoordinates) -> List<AyahCoordinate> = { bookId, page ->
	val pages = mutableListOf<AyahCoordinate>()
	page.coordinates.map { item ->
		verseCoordinatePattern.matchEntire(
			input = item.surahAyahLine,
		)?.let { match ->
			pages.add(
				element = AyahCoordinate(
					bookId = bookId,
					page = page.page,
					surah = match.groupValues[1].substring(startIndex = 1).toInt(),
					ayah = match.groupValues[2].substring(startIndex = 1).toInt(),
					line = match.groups[3]?.value?.substring(startIndex = 1)?.toInt() ?: 1,
					part = 1,
					posX = item.posX,
					posY = item.posY,
					width = item.width,
					height = item.height,
				),
			)
		}
	}
	pages
}

// A first ayah that starts after zero also gets an ayah 0 timing at zero.
internal val durationsMapper: (ObjectId, List<QuranDurationDto>) -> List<AyahTiming> = { reciterId, durations ->
	durations.flatMap { timing ->
		val timings = mutableListOf<AyahTiming>()
		// For example, sura 2 ayah 1 at 3.5 yields ayah 0 at 0 and then ayah 1 at 3.5, while ayah
		// 1 at exactly 0 yields only itself.
		if (timing.ayah == 1 && timing.time > 0f)
			timings.add(
				element = AyahTiming(
					reciterId = reciterId,
					surah = timing.sura,
					ayah = 0,
					timestamp = .0f,
				),
			)

		// Every duration entry produces this timing, and flatMap keeps input order, so the output
		// follows the order of the input.
		timings.add(
			element = AyahTiming(
				reciterId = reciterId,
				surah = timing.sura,
				ayah = timing.ayah,
				timestamp = timing.time,
			),
		)
		timings
	}
}

// Surah, ayah and optional ayah part, each number after its one-character prefix.
internal val verseCoordinatePattern = "(v[0-9]+)(_[0-9]+)(_[0-9]+)?".toRegex()

/**
 * Returns the implementation behind the OnboardingView interface, so callers see only the view.
 */
internal fun createQuranSetupComponent(
	componentContext: ComponentContext,
	dependencies: OnboardingView.OnboardingDependencies,
): OnboardingView =
	QuranSetupComponentImpl(componentContext, dependencies)
