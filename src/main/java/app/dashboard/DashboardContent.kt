package app.dashboard

import ads.compose.LocalAdFeedState
import alertsettings.CalcState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.backpress.ActionButton
import app.compose.base.LifecycleResumeEffect
import app.event.HomeView
import app.shared.UpdateState
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

/**
 * The home tab: the date header beside the top bar's actions (share the app, the pro version, the
 * notifications-off bell, the contact promotion, a new own post) above the list, whose first item
 * is the day's times on a dial at the current time (moved on each minute). The feed is the model's feed list with ads put in
 * by the shared ad feed state; an update in progress or ready to install shows as its first row.
 */
@Composable
fun DashboardContent(component: HomeView, modifier: Modifier = Modifier) {
    val model = component.models.subscribeAsState()
    val adFeedState = LocalAdFeedState.current
    val listState = rememberLazyListState()
    val currentTime = remember { mutableStateOf(Clock.System.now()) }
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000 - currentTime.value.toEpochMilliseconds() % 60_000)
            currentTime.value = Clock.System.now()
        }
    }
    // Coming back to the app reads the date again (and a day gone by is calculated anew).
    val resumedDate = remember { mutableStateOf<Any?>(null) }
    LifecycleResumeEffect { ResumeCallback(model.value, component, resumedDate) }
    LaunchedEffect(resumedDate.value) {
        currentTime.value = Clock.System.now()
    }

    // Keeps the ad feed in step with the model's feed list.
    LaunchedEffect(model.value.feedList) {
        adFeedState.updateFeed(model.value.feedList)
    }

    Column(modifier) {
        val items = adFeedState.items
        val homeModel = model.value
        Row {
            Box(Modifier.weight(1f)) { DashboardScaffold(model).invoke() }
            Row {
                topAppBarLambda(component)(this)
                dashboardShareLambda(component, model)()
                if (homeModel.isNotificationsDisabled) {
                    ActionButton(Icons.Default.NotificationsOff, component::requestPermissions)
                }
                if (homeModel.isPromotionAvailable) {
                    ActionButton(Icons.Outlined.Campaign, remember(component) { ContactPromotionClickHandler(component) })
                }
                ActionButton(Icons.Default.Add, remember(component) { AddUserPostHandler(component) })
            }
        }
        LazyColumn(state = listState) {
            val calculated = homeModel.calculation as? CalcState.Calculated
            if (calculated != null) {
                item {
                    with(DashboardHeaderItem(calculated.calculation, homeModel, currentTime)) { renderItem() }
                }
            }
            val updateState = homeModel.updateAvailableStatus
            if (updateState is UpdateState.ActiveUpdateState) {
                item {
                    with(UpdateItem(updateState, component)) { renderUpdateItem() }
                }
            }
            val content = LazyItemsContent(items, component, adFeedState, listState, homeModel)
            items(count = items.size, key = { index -> items[index].key }) { index ->
                content(this, index)
            }
        }
    }
}
