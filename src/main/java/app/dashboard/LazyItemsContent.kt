/*
 * Draws one row of the dashboard's lazy feed list, picked by index from a list that mixes app
 * cards with ad slots. Each app card type maps to its own composable, and taps, shares, hides and
 * other actions go back to HomeView. Several card types report being shown through a
 * LaunchedEffect, passing the list state along. The row whose index is the last index of the ad
 * feed state's items asks HomeView to load more, and that is what drives paging.
 */
package app.dashboard

import ads.compose.AdContent
import ads.compose.AdFeedState
import ads.compose.FeedItem as AdWrapped
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import app.compose.base.debounceClick
import app.event.AppAdItem
import app.event.ExcuseReminder
import app.event.ExtraPermissionReminder
import app.event.FeedItem
import app.event.FeedListItem
import app.event.HomeView
import app.event.PrayerReminder
import app.event.RandomDua
import app.event.RandomGreeting
import app.event.UserPostItem
import app.event.UserSexSelection
import app.compose.base.EmptyContent
import question.QuestionContent

/**
 * Holds the whole item list rather than one item, so one instance can be invoked for every index;
 * homeModel is read only for its pro hint flag.
 */
internal class LazyItemsContent(
    private val items: List<AdWrapped>,
    private val homeView: HomeView,
    private val adFeedState: AdFeedState,
    private val listState: LazyListState,
    private val homeModel: HomeView.HomeModel
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * The opt-in is there because animateItemPlacement, used for loaded ads below, is an
     * experimental foundation API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if the index is outside items, so callers must pass an index within
        // this list. The load-more check at the end compares it with adFeedState.items instead.
        when (val feedItem = items[index]) {
            is AdWrapped.Item -> {
                // An Item wraps an app event, and the type of its value picks the card; a value of
                // any other type draws nothing.
                when (val value = feedItem.value) {
                    is ExcuseReminder -> {
                        // Excuse, permission, prayer and dua cards draw without a shown callback,
                        // unlike greetings, feed items, user posts and ads.
                        excuseReminderContent(value, homeView)
                    }

                    is ExtraPermissionReminder -> {
                        ExtraPermissionContent(value, homeView)
                    }

                    is PrayerReminder -> {
                        // Only the reminder's statuses are passed on, not the reminder itself.
                        PrayerCheckerContent(value.statuses, homeView)
                    }

                    is RandomDua -> {
                        RandomDuaContent(value.duaItem, homeView)
                    }

                    is RandomGreeting -> {
                        // Keyed on Unit, the effect runs once when this row enters composition,
                        // not on recomposition. If the row scrolls out and comes back, it runs
                        // again.
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        RandomGreetingContent(value, homeView)
                    }

                    is FeedItem -> {
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        // Poll, question and document data are drawn, the channel posts a feed
                        // item holds.
                        when (val item = value.item) {
                            is FeedPollData -> {
                                ChannelListItem(item, homeView)
                            }

                            is FeedQuestionData -> {
                                // A tap opens the question, a reaction hides it through
                                // hideFeedItem, and share hands it to shareItem.
                                QuestionContent(
                                    feedItem = item,
                                    onClick = {
                                        homeView.openFeedItem(item)
                                    },
                                    onReact = {
                                        homeView.hideFeedItem(item)
                                    },
                                    onShare = {
                                        homeView.shareItem(item)
                                    }
                                )
                            }

                            is FeedDocumentData -> {
                                // Any other feed data type reaches the else branch and draws
                                // nothing, but the shown callback above has already run for it.
                                dashboardBody(item, homeView)
                            }

                            else -> Unit
                        }
                    }

                    is UserPostItem -> {
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        // A user post whose item is not FeedUserPostData still reports being shown
                        // but draws nothing.
                        val post = value.item
                        // The post data is drawn with the pro banner below it.
                        if (post is FeedUserPostData) {
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                userPostCard(post, homeView)
                                // The banner appears under the post only while the model's
                                // showProVersionHint flag is set.
                                if (homeModel.showProVersionHint) {
                                    ProVersionBanner(homeView::openProVersion)
                                }
                            }
                        }
                    }

                    is AppAdItem -> {
                        // Same once-per-composition shown callback as for greeting cards; a tap opens the ad.
                        // Its photos page by themselves every ten seconds; its phone and link, where
                        // it has them, get their own buttons (a call and the link opened).
                        LaunchedEffect(Unit) {
                            homeView.onCardShown(listState, feedItem, value)
                        }
                        // The cast assumes every AppAdItem carries PhotoAdData; any other data
                        // type would throw here.
                        val ad = value.item as PhotoAdData
                        Card(Modifier.padding(horizontal = 8.dp).debounceClick(PhotoAdClickLambda(homeView, ad))) {
                            Text(ad.companyName, Modifier.padding(8.dp), style = MaterialTheme.typography.titleMedium)
                            // With no photo ids, the pager and its timer are skipped entirely, so
                            // the card shows only the name, the text and the buttons.
                            if (ad.photoIds.isNotEmpty()) {
                                val pagerState = rememberPagerState(pageCount = PhotoCountProvider(ad))
                                // The pager carries its own click handler, separate from the
                                // card's.
                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier.debounceClick(NavigateToRouteLambda(homeView, ad)),
                                    pageContent = photoAdPager(ad),
                                )
                                // Because the effect is keyed on the current page and on whether a
                                // scroll is in progress, it is cancelled and restarted after every
                                // page change and whenever a drag starts or ends. A user swipe
                                // therefore restarts the wait.
                                LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress, block = autoAdvanceCoroutine(pagerState, ad))
                            }
                            Text(ad.content, Modifier.padding(8.dp))
                            Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Each button appears only when its field is non-null, so the row
                                // can be empty.
                                ad.phoneNumber?.let { phone ->
                                    TextButton(onClick = FilterAction(homeView, ad, phone)) {
                                        Icon(Icons.Default.Call, contentDescription = null)
                                        Text(phone)
                                    }
                                }
                                ad.clickableLink?.let { link ->
                                    TextButton(onClick = ChangeAction(homeView, ad, link)) { Text(link, maxLines = 1) }
                                }
                            }
                        }
                    }

                    is UserSexSelection -> {
                        UserSexSelectionContent(UserSexSelectionHandler(homeView))
                    }

                    else -> Unit
                }
            }

            is AdWrapped.AdItem -> {
                // Loaded ads are drawn, Empty slots show EmptyContent, and any other ad state
                // draws nothing.
                when (feedItem) {
                    is AdWrapped.AdItem.LoadedAdItem -> {
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // animateItemPlacement needs the LazyItemScope receiver, hence
                            // with(scope); it animates the ad when its position in the list
                            // changes.
                            AdContent(
                                feedItem,
                                with(scope) { Modifier.animateItemPlacement() }.padding(horizontal = 8.dp)
                            )
                            // The same pro flag check as for user posts puts the banner under the
                            // ad.
                            if (homeModel.showProVersionHint) {
                                ProVersionBanner(homeView::openProVersion)
                            }
                        }
                    }

                    is AdWrapped.AdItem.Empty -> EmptyContent()
                    else -> Unit
                }
            }

            else -> Unit
        }

        // Reaching the last item of the feed.
        if (index == adFeedState.items.lastIndex) {
            // Keyed on Unit, loadMore fires once each time the last row enters composition, not on
            // every recomposition. With an empty adFeedState.items list, lastIndex is -1 and no
            // index matches, so it never fires.
            LaunchedEffect(Unit) {
                homeView.loadMore()
            }
        }
    }
}
