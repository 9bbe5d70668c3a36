package app.event

import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.db.findAllSorted
import app.db.replaceAllRecords
import app.event.FeedComponent.FeedStore
import app.event.FeedComponent.Message.OnLoadingMoreFeedEnded
import app.event.FeedComponent.Message.OnMoreFeedLoaded
import logging.AdLogger
import alredor.api.main.feed.request
import alredor.api.main.model.PageQuery

/**
 * Returns the items with a hasMore flag. Server items come with true, cached items with false
 * after an ErrorMessage failure, and other failures give null, so nothing is dispatched.
 */
internal suspend fun feedPageCoroutine(
    component: FeedComponent, store: FeedStore, state: State, page: Int
): Pair<List<FeedItemData>, Boolean>? = try {

    val feedApiResponse = request(
        api = component.apiClient,
        language = component.profile.language,
        premiumAvailable = component.profile.isPremiumAvailable,
        pageQuery = PageQuery(
            page = page,
        ),
    )

    val feedResult = feedApiResponse.result.map(feedItemMapper)
    component.dataGateway.feedQueries.replaceAllRecords(data = feedResult)
    feedResult to true

} catch (th: Throwable) {

    AdLogger.log("MVI: error message ${th.message} ${th.stackTraceToString()}")

    when (th.errorMapper()) {
        is ErrorInfo.ErrorMessage -> {
            val allFeed = component.dataGateway.feedQueries.findAllSorted()
            allFeed to false
        }

        else -> {
            component.errorHandler.handleError(th)
            null
        }
    }
}?.also {
    // An empty list, from either the server or the cache, only ends the loading state.
    if (it.first.isNotEmpty()) store dispatchMessageOf OnMoreFeedLoaded(
        data = it.first,
        hasMore = it.second,
        randomDua = store.applyRandomDuaOf(),
        randomGreeting = store.applyGreetingsOf(state.calculation.selectAlarmTime(), component.profile.isPremiumAvailable)
    )
    else store dispatchMessageOf OnLoadingMoreFeedEnded
}
