/*
 * Closed set of six screen events for navigation and actions; being sealed, a when over it can
 * cover every case without an else branch.
 */
package app.event

import app.db.DuaItem
import feed.Entry
import alredor.core.ObjectId
import alredor.shared.model.SerializableLocaleDate

sealed interface ScreenEvent2 {
    data object OnGoToUserSexSelection:ScreenEvent2
    data class OnViewDua(val duaItem: DuaItem): ScreenEvent2
    data class OnGoToGreetingEdit(val greetingPhotoId:ObjectId): ScreenEvent2
    data class OnViewMissedPrayers(val date: SerializableLocaleDate): ScreenEvent2
    data class OnViewItem(val feedItem: Entry): ScreenEvent2

    data object OnStartProVersion : ScreenEvent2
}
