/*
 * Loads one page of the feed from the API, caches it locally and dispatches the outcome to the
 * store. On a failure mapped to an error message, it falls back to the cached feed. The returned
 * pair holds the entries and whether they came from the API, or is null when the error handler
 * took over.
 */
package app.event

import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.db.findAllSorted
import app.db.replaceAllRecords
import app.event.FeedComponent.FeedStore
import app.event.FeedComponent.FeedMessage.OnLoadingMoreFeedEnded
import app.event.FeedComponent.FeedMessage.OnMoreFeedLoaded
import feed.Entry
import logging.AdLogger
import alredor.api.main.feed.fetchFeedList
import alredor.api.main.model.PageQuery
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun feedPageCoroutine(
    component: FeedComponent, store: FeedStore, state: State, page: Int
): Pair<List<Entry>, Boolean>? = try {

    val feedApiResponse = component.apiClient.fetchFeedList(
        languageCode = component.profile.language.name,
        language = component.profile.isPremiumAvailable,
        query = PageQuery(
            page = page,
        ),
    )

    val feedResult = feedApiResponse.result.map(feedItemMapper)
    component.database.feedQueries.replaceAllRecords(feedResult)
    feedResult to true

} catch (th: Throwable) {
    // Cancellation is rethrown so the coroutine stops, rather than being logged and treated like a
    // failed request.
    if (th is CancellationException) throw th

    AdLogger.log("MVI: error message ${th.message} ${th.stackTraceToString()}")

    when (errorMapper(th)) {
        is ErrorInfo.ErrorMessage -> {
            val allFeed = component.database.feedQueries.findAllSorted()
            // The false marks these entries as cached and becomes fromApi in the dispatched
            // message.
            allFeed to false
        }

        else -> {
            component.errorHandler.handleError(th)
            null
        }
    }
}?.also {
    // An empty list, whether from the API or the cache, ends the loading state instead of
    // dispatching an empty feed. A null result dispatches nothing, because the also block is
    // skipped.
    if (it.first.isNotEmpty()) store dispatchMessageOf OnMoreFeedLoaded(
        feed = it.first,
        fromApi = it.second,
        randomDua = store.pickRandomDua(),
        randomGreeting = store.pickRandomGreeting(state.calculation.selectAlarmTime(), component.profile.isPremiumAvailable)
    )
    else store dispatchMessageOf OnLoadingMoreFeedEnded
}
