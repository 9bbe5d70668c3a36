package app.dashboard

import ads.compose.AdContent
import ads.compose.AdFeedState
import ads.AdWrapped
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.UserPostItem
import app.event.ExcuseReminder
import app.event.ExtraPermissionReminder
import app.event.FeedItemReminder
import home.HomeCard
import app.event.HomeView
import home.InformationReminder
import app.event.PrayerReminder
import app.event.RandomDuaReminder
import app.event.RandomGreetingReminder
import app.event.UserPostReminder
import app.event.UserSexSelectionReminder
import app.compose.base.EmptyContent
import question.QuestionContent

/**
 * Item renderer for a lazy list. It draws the card at the given index, chooses the composable by
 * the runtime type of the wrapped value, and asks for more data at the end of the feed.
 */
private class LazyItemsContent(
    private val items: List<AdWrapped<HomeCard>>,
    private val homeView: HomeView,
    private val adFeedState: AdFeedState,
    private val listState: LazyListState,
    private val homeModel: HomeView.HomeModel
) : @Composable (LazyItemScope, Int) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items, because an out-of-range index throws. Any type not matched
        // below renders nothing.
        when (val feedItem = items[index]) {
            is AdWrapped.Content -> {
                when (val value = feedItem.value) {
                    is ExcuseReminder -> {
                        excuseReminderContent(value, homeView)
                    }

                    is ExtraPermissionReminder -> {
                        ExtraPermissionContent(value, homeView)
                    }

                    is PrayerReminder -> {
                        PrayerCheckerContent(value.prayer, homeView)
                    }

                    is RandomDuaReminder -> {
                        RandomDuaContent(value.duaItem, homeView)
                    }

                    is RandomGreetingReminder -> {
                        // Keyed on Unit, so the shown callback runs once each time this item
                        // enters composition, not on recompositions. Scrolling the item away and
                        // back fires it again.
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        RandomGreetingContent(value, homeView)
                    }

                    is FeedItemReminder -> {
                        // Same once-per-composition shown callback as for greeting cards.
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        // Only poll, question and user post data are drawn. Other feed item types
                        // leave the slot empty.
                        when (val item = value.item) {
                            is FeedPollData -> {
                                ChannelListItem(item, homeView)
                            }

                            is FeedQuestionData -> {
                                QuestionContent(
                                    data = item,
                                    openFeedItem = {
                                        homeView.openFeedItem(item)
                                    },
                                    removeItem = {
                                        homeView.removePlace(item)
                                    },
                                    onShareClick = {
                                        homeView.shareFeedItem(item)
                                    }
                                )
                            }

                            is FeedUserPostData -> {
                                dashboardBody(item, homeView)
                            }

                            else -> Unit
                        }
                    }

                    is UserPostReminder -> {
                        // Same once-per-composition shown callback as for greeting cards.
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        val post = value.item
                        // Only UserPostItem values are drawn. Any other item leaves this slot
                        // empty, although the shown callback has already been scheduled.
                        if (post is UserPostItem) {
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                userPostCard(post, homeView)
                                // The pro banner sits 6 dp below the card and appears only while
                                // the model flag is set.
                                if (homeModel.showProVersion) {
                                    ProVersionBanner(homeView::openProVersion)
                                }
                            }
                        }
                    }

                    is UserSexSelectionReminder -> {
                        UserSexSelectionContent(homeView::refresh)
                    }

                    is InformationReminder -> {
                        InformationContent(value.info, homeView::onInformationAction)
                    }

                    else -> Unit
                }
            }

            is AdWrapped.Ad -> {
                // Loaded ads render with the optional banner below, Empty shows a placeholder, and
                // other ad states draw nothing.
                when (feedItem) {
                    is AdWrapped.Ad.Loaded -> {
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // animateItemPlacement needs the LazyItemScope receiver, so the
                            // modifier is built inside with(scope).
                            AdContent(
                                feedItem,
                                with(scope) { Modifier.animateItemPlacement() }.padding(horizontal = 8.dp)
                            )
                            if (homeModel.showProVersion) {
                                ProVersionBanner(homeView::openProVersion)
                            }
                        }
                    }

                    is AdWrapped.Ad.Empty -> EmptyContent()
                    else -> Unit
                }
            }

            else -> Unit
        }

        // Reaching the last item of the feed.
        if (index == adFeedState.getItems().lastIndex) {
            // The check compares against adFeedState's items, not the items list above. Being
            // keyed on Unit, loadMore fires once while the last item stays composed. An empty list
            // has lastIndex -1 and never matches.
            LaunchedEffect(Unit) {
                homeView.loadMore()
            }
        }
    }
}
