/*
 * Builds the greeting list component, exposing it only through its interface, and writes greeting
 * photos into the local database one row per photo.
 */
package alredor.shared.app.greeting

import app.broadcast.ComponentContext
import app.db.AppDatabase
import greeting.GreetingPhotoData
import alredor.shared.app.greeting.GreetingListComponent.GreetingListDependencies

internal fun createGreetingListComponent(
	componentContext: ComponentContext,
	dependencies: GreetingListDependencies,
	navigateBack: () -> Unit
): GreetingListComponent =
	GreetingListComponentImpl(componentContext, dependencies, navigateBack)

fun saveGreetingPhotos(database: AppDatabase, greetingPhotos: List<GreetingPhotoData>) {
	greetingPhotos.forEach {
		// Each photo is upserted keyed by its label, with firstTime stored as createdAt.
		database.greetingQueries.upsertGreetingPhoto(
			photoId = it.photoId,
			forPremium = it.forPremium,
			deleted = it.deleted,
			moderated = it.moderated,
			createdAt = it.firstTime,
			_id = it.label
		)
	}
}
