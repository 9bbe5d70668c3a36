package app.event

import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.settings.TextLayout
import feed.TextSlot
import greeting.api.fetchGreetingPhotos
import greeting.api.fetchGreetingTexts
import greeting.photoDtoConverter
import greeting.textDtoConverter
import logging.AdLogger
import alredor.api.main.feed.FeedPollVoteRequest
import alredor.api.main.feed.FeedReactionRequest
import alredor.api.main.feed.FeedViewRequest
import alredor.api.main.feed.Reaction
import alredor.api.main.feed.fetchFeedView
import alredor.api.main.feed.submitPollVote
import alredor.api.main.feed.submitReaction
import alredor.api.main.model.PageQuery
import alredor.shared.app.greeting.insertPhotos
import alredor.shared.app.greeting.insertTexts
import time.AnalyticsCategories
import time.Timestamp

interface FeedComponent {




    object FeedStore {

        class RefreshFeedAction(
            private val component: FeedComponent
        ) {
            suspend operator fun invoke() {
                component.notifications.awaitResult()
            }
        }

        class LoadPagesJob(
            private val component: FeedComponent
        ) {
            suspend operator fun invoke() {
                // If either count is zero, photos (page size 10) and cover texts (page size 20)
                // are both fetched again, even when one kind is already stored.
                val countPhotos = component.dataGateway.greetingQueries.countPhotos().executeAsOne()
                val countTexts = component.dataGateway.greetingQueries.countTexts(TextSlot.CoverText).executeAsOne()
                // Nothing to load when both photos and cover texts are already stored
                if (countPhotos != 0L && countTexts != 0L) return

                val result = try {
                    val photos = fetchGreetingPhotos(
                        component.apiClient,
                        PageQuery(
                            size = 10L
                        )
                    )
                        .result
                    val texts = fetchGreetingTexts(
                        apiClient = component.apiClient,
                        muslimId = component.profile.id,
                        layout = TextLayout.CoverText,
                        pageQuery = PageQuery(
                            size = 20L
                        )
                    )
                        .result
                    photos to texts
                } catch (error: Throwable) {
                    AdLogger.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                    // An error the mapper turns into any ErrorInfo becomes two empty lists, so the
                    // inserts and PhotoUploader below still run with nothing; any other error goes
                    // to errorHandler and yields null.
                    when (errorMapper().invoke(error)) {
                        is ErrorInfo -> {
                            emptyList() to emptyList()
                        }

                        else -> {
                            component.errorHandler.handleError(error)
                            null
                        }
                    }

                }

                // A null result, from an unmapped failure, skips storing and uploading entirely.
                result?.let {
                    val (photos, texts) = it
                    component.dataGateway.insertPhotos(photos.map(photoDtoConverter()))
                    component.dataGateway.insertTexts(texts.map(textDtoConverter()))

                    // Runs only after both inserts, and is given the fetched DTO list rather than
                    // the converted rows.
                    component.errorHandler.executeSafely(
                        PhotoUploader(
                            component,
                            photos
                        )
                    )

                }

            }
        }


        class ApplyBookmarkAction(
            private val component: FeedComponent,
            private val event: ScreenEvent.OnOpenExtraPermission,
            private val store: FeedStore
        ) {
            suspend operator fun invoke() {
                // When openExtraPermission starts a screen, loadWithCallback is never called and the stored
                // permission state is updated. Otherwise nothing is stored, and a message is
                // dispatched only if loadWithCallback returns true.
                val isBookmarkAdded = component.mediaService.openExtraPermission(event.permission.permissionId)
                val isBookmarkRemoved = if (isBookmarkAdded) false
                else component.mediaService.loadWithCallback(
                    event.permission.permissionId
                )
                if (isBookmarkAdded || isBookmarkRemoved) {
                    if (isBookmarkAdded)
                        component.dataGateway.extraDevicePermissionQueries
                            .setPermissionState(false, true, event.permission.id)
                    dispatchMessageOf(
                        store,
                        FeedMessage.run {
                            // The opened message follows an existing track; the marked-done
                            // message follows a successful loadWithCallback.
                            if (isBookmarkAdded)
                                OnExtraPermissionOpened(
                                    event.permission
                                )
                            else
                                OnExtraPermissionMarkedDone(
                                    event.permission
                                )
                        }
                    )
                }
            }

        }

        class NotifyBookmarkAdded(
            private val component: FeedComponent,
            private val event: ScreenEvent.OnMarkExtraPermissionDone
        ) {
            suspend operator fun invoke() {
                // This is the same call as the opened case in ApplyBookmarkAction, but with the
                // first flag true.
                component.dataGateway.extraDevicePermissionQueries
                    .setPermissionState(true, true, event.permission.id)
            }

        }

        class ViewPostAction(
            private val component: FeedComponent,
            private val event: ScreenEvent.OnViewFeedItem
        ) {
            suspend operator fun invoke() {
                try {
                    component.apiClient.fetchFeedView(
                        FeedViewRequest(
                            feedId = event.feedId
                        )
                    )
                } catch (error: Throwable) {
                    AdLogger.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                    // Only ErrorInfo.ErrorMessage records the view locally, with muslimId 0 and
                    // both timestamps set to the same now. Every other failure goes to
                    // errorHandler and nothing is stored.
                    when (errorMapper().invoke(error)) {
                        is ErrorInfo.ErrorMessage -> {
                            val now = AnalyticsCategories.System.now()
                            component.dataGateway.feedQueries
                                .insertView(
                                    feedId = event.feedId,
                                    muslimId = 0L,
                                    refresh = now,
                                    newEntry = now
                                )
                        }

                        else -> {
                            component.errorHandler.handleError(error)
                        }
                    }

                }
            }

        }

        class ReactToPostAction(
            private val component: FeedComponent,
            private val event: ScreenEvent.OnReactToItem,
            private val store: FeedStore
        ) {
            suspend operator fun invoke() {
                // An existing reaction is removed, otherwise a like is sent
                val reactionType = if (event.feedItem.userReaction != null) null
                else Reaction.like

                val done = try {
                    component.apiClient.submitReaction(
                        FeedReactionRequest(
                            feedId = event.feedItem.id,
                            reaction = reactionType
                        )
                    ).result
                } catch (error: Throwable) {
                    AdLogger.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                    // On ErrorInfo.ErrorMessage the reaction is stored locally, including a null
                    // type for a removal, and done becomes true, so the message is still
                    // dispatched.
                    when (errorMapper().invoke(error)) {
                        is ErrorInfo.ErrorMessage -> {
                            val now = AnalyticsCategories.System.now()
                            component.dataGateway.feedQueries
                                .insertReaction(
                                    feedId = event.feedItem.id,
                                    type = reactionType,
                                    refresh = now,
                                    newEntry = now
                                )
                            true
                        }

                        else -> {
                            component.errorHandler.handleError(error)
                            null
                        }
                    }

                }
                // A null done suppresses the message, and an unmapped failure always yields null.
                if (done != null) {
                    dispatchMessageOf(
                        store,
                        FeedMessage.OnReactedToItem(
                            event.feedItem
                        )
                    )
                }



            }
        }

        class VotePollAction(
            private val event: ScreenEvent.OnSelectPollOption,
            private val component: FeedComponent
        ) {

            /**
             * There is no try here, so any failure from submitPollVote propagates to the caller;
             * on success the call's return value is returned as is.
             */
            suspend operator fun invoke() = component.apiClient.submitPollVote(
                FeedPollVoteRequest(
                    feedId = event.feedItem.id,
                    optionId = event.option.id
                )
            )
        }

        class DeletePostAction(
            private val component: FeedComponent,
            private val endDate: Timestamp,
            private val event: ScreenEvent.OnFinishExuseState,
            private val store: FeedStore
        ) {
            suspend operator fun invoke() {
                // The excuse is finished in storage before the message is dispatched, and
                // mediaService.stop() runs last.
                component.dataGateway.excuseQueries
                    .finishExcuse(endDate, event.stateId)
                dispatchMessageOf(store, FeedMessage.OnExcuseFinished(endDate))
                component.mediaService.stop()

            }
        }

    }
}
