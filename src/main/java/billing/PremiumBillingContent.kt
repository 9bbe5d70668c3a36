/*
 * Builds the premium purchase screen in Compose and the widget previews it shows.
 * PremiumBillingContent subscribes to the component's state and picks a view from the purchase
 * status: a product list with benefit previews, an error card, a success view with widget choices,
 * or a retry card. The clock and dhikr previews embed Android views through AndroidView, with a
 * factory for the first build and a binder that pushes sizes and data on each update.
 * buildReminderList turns one day's prayer times into the list the clock preview binds, ending
 * with the current or next prayer. Two helpers at the end render a Drawable or a laid-out View
 * into an ARGB_8888 Bitmap.
 */
package billing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import prayer.PrayerTimesExtended
import feed.WidgetType
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.resources.LocalizedStrings
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import app.prayer.Interval
import app.prayer.Reminder
import app.prayer.WidgetItem
import app.premium.HomeData
import app.premium.PremiumComponent
import app.premium.PurchaseState
import billing3.ProductItem
import billing3.SubscriptionPeriod
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import app.compose.base.scaffoldInsets
import app.compose.base.screenInsetsPadding
import app.compose.base.stringResource
import analytics.LogScreen
import app.backpress.isColorLight

/**
 * Sizes every part of the clock preview from the shorter side of the space it is given, so the
 * layout scales with its square cell.
 */
@Composable
internal fun ClockWidgetPreview(
    prayerTimes: PrayerTimesExtended,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier) {
        val timeZone = TimeZone.currentSystemDefault()
        val currentTime = Clock.System.now()
        // Keyed on prayerTimes only, so the list keeps the state as of the composition where these
        // times first arrived, while the binder gets a fresh currentTime on every recomposition.
        val reminderList = remember(prayerTimes) {
            prayerTimes.buildReminderList(currentTime)
        }
        // Constraints are in pixels, so all derived sizes are pixels. For a 500 by 600 px box,
        // minDim is 500, icons are 40f, text 30f, padding 25f, and iconSize is 40.
        val minDim = minOf(constraints.maxWidth, constraints.maxHeight)
        val gridIcons = minDim * 0.08f
        val textGrid = minDim * 0.06f
        val pagePadding = minDim * 0.05f
        val iconSize = gridIcons.toInt()
        // Dark mode is read from the Material color scheme rather than the system setting, so the
        // embedded view follows the app theme.
        val isDark = !isColorLight(MaterialTheme.colorScheme)

        // factory runs once per view, so the isDark passed there only shapes the first build.
        // Later values reach the view through ClockLayoutBinder.
        AndroidView(
            factory = { context ->
                ThemedLayoutFactory(isDark)(context)
            },
            update = { root ->
                ClockLayoutBinder(
                    textGrid,
                    pagePadding,
                    gridIcons,
                    reminderList,
                    iconSize,
                    timeZone,
                    currentTime,
                    isDark,
                    minDim
                )(root)

            }
        )

    }


}
/**
 * Shows a dhikr count against its target in an embedded Android view, sized from the shorter side
 * of its box.
 */
@Composable
internal fun DhikrWidgetPreview(
    dhikrCount: Int,
    target: Int,
    modifier: Modifier = Modifier,

) {
    BoxWithConstraints(modifier = modifier) {
        val isDark = !isColorLight(MaterialTheme.colorScheme)
        // Converted to Float here, unlike the clock preview, but the 0.08 and 0.06 ratios give the
        // same sizes. For example, 300 px gives 24f icons and 18f text.
        val minDim = minOf(constraints.maxWidth, constraints.maxHeight).toFloat()


        val gridIcons = minDim * 0.08f
        val textGrid = minDim * 0.06f
        val iconSize = gridIcons.toInt()
        // Count and target reach the view through the binder on each update, so a new count
        // redraws the existing view without rebuilding it.
        AndroidView(
            factory = { context ->
                CountLayoutFactory(isDark)(context)
            },
            update = { root ->
                CountLayoutBinder(textGrid, gridIcons, dhikrCount, target, iconSize)(root)

            }
        )
    }


}


// Prayers that started less than 30 minutes ago still count as the current one.
fun PrayerTimesExtended.buildReminderList(
    currentTime: Instant,
): List<WidgetItem> {
    // With currentTime at 14:00, the threshold is 13:30, so a prayer at 13:40 is still picked as
    // ongoing, while one at 13:20 becomes a plain reminder.
    val recentThreshold = currentTime - 30.minutes
    val reminders = mutableListOf<WidgetItem>()
    val strings = LocalizedStrings.shared()
    val fajr = peek()
    val sunrise = first()
    val dhuhr = reload()
    val asr = latest()
    val maghrib = snapshot()
    val isha = next()
    val nextFajr = getNextFajr()



    // An upcoming fajr is paired with isha one day earlier, since no earlier prayer exists in this
    // day's set. An ongoing fajr is paired with sunrise.
    var nearestPrayerTime: Interval? =
        if (fajr > recentThreshold) {
            if (fajr > currentTime) {
                Interval(
                    LocalizedStrings.getString(strings.fajrTitle),
                    fajr,
                    LocalizedStrings.getString(strings.fajrUpcomingLabel),
                    isha - 1.days,
                )
            } else {
                Interval(
                    LocalizedStrings.getString(strings.fajrTitle),
                    fajr,
                    LocalizedStrings.getString(strings.fajrOngoingLabel),
                    sunrise,
                )
            }
        } else {
            // Fajr goes into the list only when it began more than 30 minutes ago. This makes it
            // index 0 whenever no nearest prayer was chosen yet.
            reminders.add(
                Reminder(
                    LocalizedStrings.getString(strings.fajrTitle),
                    fajr,
                )
            )
            null
        }

    // Sunrise is never added as a reminder. If it becomes the nearest entry, the fajr reminder at
    // index 0 is dropped, and the else-free branch skips sunrise otherwise.
    if (sunrise > recentThreshold && nearestPrayerTime == null) {
        nearestPrayerTime = if (sunrise > currentTime) {
            Interval(
                LocalizedStrings.getString(strings.sunriseTitle),
                sunrise,
                LocalizedStrings.getString(strings.sunriseUpcomingLabel),
                fajr,
            )
        } else {
            Interval(
                LocalizedStrings.getString(strings.sunriseTitle),
                sunrise,
                LocalizedStrings.getString(strings.sunriseOngoingLabel),
                dhuhr,
            )
        }
        reminders.removeAt(0)
    }

    // The else branch runs both for a prayer that is already past and for any prayer after the
    // chosen nearest one, so later prayers also become reminders. With now 14:00 and dhuhr 13:00,
    // dhuhr is added here.
    if (dhuhr > recentThreshold && nearestPrayerTime == null) {
        nearestPrayerTime = if (dhuhr > currentTime) {
            Interval(
                LocalizedStrings.getString(strings.dhuhrTitle),
                dhuhr,
                LocalizedStrings.getString(strings.dhuhrUpcomingLabel),
                sunrise,
            )
        } else {
            Interval(
                LocalizedStrings.getString(strings.dhuhrTitle),
                dhuhr,
                LocalizedStrings.getString(strings.dhuhrOngoingLabel),
                asr,
            )
        }
    } else {
        reminders.add(Reminder(LocalizedStrings.getString(strings.dhuhrTitle), dhuhr))
    }

    // With now 14:00 and asr 16:30, asr becomes an upcoming Interval paired with dhuhr. Maghrib
    // and isha then fall through to reminders.
    if (asr > recentThreshold && nearestPrayerTime == null) {
        nearestPrayerTime = if (asr > currentTime) {
            Interval(
                LocalizedStrings.getString(strings.asrTitle),
                asr,
                LocalizedStrings.getString(strings.asrUpcomingLabel),
                dhuhr,
            )
        } else {
            Interval(
                LocalizedStrings.getString(strings.asrTitle),
                asr,
                LocalizedStrings.getString(strings.asrOngoingLabel),
                maghrib,
            )
        }
    } else {
        reminders.add(Reminder(LocalizedStrings.getString(strings.asrTitle), asr))
    }

    if (maghrib > recentThreshold && nearestPrayerTime == null) {
        nearestPrayerTime = if (maghrib > currentTime) {
            Interval(
                LocalizedStrings.getString(strings.maghribTitle),
                maghrib,
                LocalizedStrings.getString(strings.maghribUpcomingLabel),
                asr,
            )
        } else {
            Interval(
                LocalizedStrings.getString(strings.maghribTitle),
                maghrib,
                LocalizedStrings.getString(strings.maghribOngoingLabel),
                isha,
            )
        }
    } else {
        reminders.add(Reminder(LocalizedStrings.getString(strings.maghribTitle), maghrib))
    }

    if (isha > recentThreshold && nearestPrayerTime == null) {
        nearestPrayerTime = if (isha > currentTime) {
            Interval(
                LocalizedStrings.getString(strings.ishaTitle),
                isha,
                LocalizedStrings.getString(strings.ishaUpcomingLabel),
                maghrib,
            )
        } else {
            Interval(
                LocalizedStrings.getString(strings.ishaTitle),
                isha,
                LocalizedStrings.getString(strings.ishaOngoingLabel),
                nextFajr,
            )
        }
    } else {
        reminders.add(Reminder(LocalizedStrings.getString(strings.ishaTitle), isha))
    }

    // Tomorrow's fajr is only ever the nearest entry, never a reminder. When chosen, removeAt(0)
    // drops today's fajr from [fajr, dhuhr, asr, maghrib, isha], leaving four reminders.
    if (nextFajr > recentThreshold && nearestPrayerTime == null) {
        nearestPrayerTime = if (nextFajr > currentTime) {
            Interval(
                LocalizedStrings.getString(strings.fajrTitle),
                nextFajr,
                LocalizedStrings.getString(strings.fajrUpcomingLabel),
                isha,
            )
        } else {
            Interval(
                LocalizedStrings.getString(strings.fajrTitle),
                nextFajr,
                LocalizedStrings.getString(strings.fajrOngoingLabel),
                nextFajr,
            )
        }
        reminders.removeAt(0)
    }




    // The nearest entry is always appended last. If every time including tomorrow's fajr is over
    // 30 minutes past, only reminders are returned.
    return if (nearestPrayerTime != null) {
        reminders + nearestPrayerTime
    } else {
        reminders
    }
}

/**
 * Top-level premium screen. It logs the screen, hides the app's bottom bar while shown, and routes
 * the component's purchase status to one content view inside a scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PremiumBillingContent(
    component: PremiumComponent, modifier: Modifier = Modifier,

    ) {

    LogScreen("App Billing: Premium")

    // Turns the component's state into Compose state, so each change in status or data recomposes
    // the body below.
    val state = component.state.subscribeAsState()
    LocalAppUIController.current.HideBottomBarEffect()

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text("Premium") },
                navigationIcon = {
                    IconButton(onClick = component::dismiss) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        contentWindowInsets = scaffoldInsets(),
    ) { padding ->
        val contentModifier = Modifier.padding(padding).screenInsetsPadding().fillMaxWidth()
        // Any status not listed here renders an empty body under the top bar.
        when (val status = state.value.purchaseProcessStatus) {
            // Idle and NotPurchased share the product list. Its retry button calls
            // component.close, the same call the RetryLater card makes.
            PurchaseState.Idle, PurchaseState.NotPurchased -> ShowSubscriptionOptions(
                state.value,
                onSelect = component::selectItem,
                onRetry = component::close,
                modifier = contentModifier
            )

            is PurchaseState.Error -> ElevatedCard(modifier = contentModifier) {
                Text(status.message)
            }

            PurchaseState.Purchased, PurchaseState.Saved -> SuccessfulSubscription(
                state.value.premiumData,
                onSelect = component::addWidget,
                onNavigateBack = component::dismiss, modifier = contentModifier
            )

            // The whole card is the click target, so tapping anywhere on it calls onRetry.
            PurchaseState.RetryLater -> RetrySubscriptionLater(
                onRetry = component::close,
                modifier = contentModifier,
            )

            else -> {}
        }
    }


}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RetrySubscriptionLater(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ElevatedCard(onClick = onRetry, modifier = modifier) {
        Icon(Icons.Filled.Refresh, contentDescription = null)
    }
}

/**
 * Lists the purchasable products, then a scrolling list of benefit previews built from the loaded
 * home data.
 */
@Composable
private fun ShowSubscriptionOptions(
    model: PremiumComponent.Model,
    onSelect: (ProductItem) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,


) {

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Survives recomposition but not leaving the composition. It is only ever set to true
        // below.
        var isEmpty by remember { mutableStateOf(false) }

        // Offer a retry when no products have arrived after a second.
        LaunchedEffect(model.items) {
            // A change to model.items restarts this effect and cancels the pending delay, so the
            // check always looks at the latest items one second after they last changed.
            delay(1000)
            if (model.items.isEmpty()) {
                isEmpty = true
            }
        }

        val listState = rememberLazyListState()
        // Each new premiumData value scrolls the benefits list back to its first item after 300
        // ms.
        LaunchedEffect(model.premiumData) {
            delay(300)
            listState.animateScrollToItem(0)
        }

        if (isEmpty) {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                TextButton(onClick = onRetry, modifier = Modifier.align(Alignment.Center)) {
                    Icon(Icons.Filled.Refresh, contentDescription = null)
                }
            }
        }

        // Products sit in the plain Column above the lazy list, so they stay in place while the
        // benefits scroll.
        for (item in model.items) {
            SubscriptionItem(
                item, onClick = { onSelect(item) }, modifier = Modifier.fillMaxWidth()
            )
        }

        LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val data = model.premiumData
            // Until the home data is Loaded, the lazy list has no items. The fixed keys keep each
            // benefit row's state when the data updates.
            if (data is HomeData.Loaded) {
                item(key = "premium_benefits_adfree") {
                    Text("Ad-free")
                }
                item(key = "premium_benefits_widgets") {
                    ClockWidgetPreview(data.prayerTimes, Modifier.fillMaxWidth().aspectRatio(1f))
                }
                item(key = "premium_benefits_greetings") {
                    DhikrWidgetPreview(
                        data.dhikrCount, data.selectedDhikr, Modifier.fillMaxWidth().aspectRatio(1f)
                    )
                }
            }
        }
    }

}

/**
 * One product card. The card and its cart button both call the same onClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SubscriptionItem(item: ProductItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    ElevatedCard(onClick = onClick, modifier = modifier) {
        val itemModifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 4.dp)
        Text(item.title, modifier = itemModifier, style = MaterialTheme.typography.titleMedium)
        // With a period, the text joins price and period, for example "4.99 / 1 month" for a
        // one-month period. Without one, only the price shows.
        val periodPrice = item.period?.let { item.price + " / " + it.periodToString() }
        Text(
            periodPrice ?: item.price,
            modifier = itemModifier,
            style = MaterialTheme.typography.titleMedium
        )
        TextButton(onClick = onClick, modifier = itemModifier) {
            Icon(Icons.Filled.ShoppingCart, contentDescription = null)
        }
    }
}

/**
 * Post-purchase view: a card to go back, then, once home data is loaded, the two widget previews
 * side by side, each tappable to add it until it is active.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SuccessfulSubscription(
    home: HomeData, onSelect: (WidgetType) -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,

    ) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ElevatedCard(onClick = onNavigateBack) {
            Column(modifier = Modifier.padding(4.dp)) {
                val centered = Modifier.align(Alignment.CenterHorizontally)
                Text(
                    stringResource(LocalizedStrings.shared().successCardTitle),
                    modifier = centered,
                    style = MaterialTheme.typography.titleLarge
                )
                TextButton(onClick = onNavigateBack, modifier = centered) {
                    Icon(Icons.Filled.Home, contentDescription = null)
                }
            }
        }
        // The widget choices appear only once home data is loaded. Before that, only the success
        // card shows.
        if (home is HomeData.Loaded) {
            Text(stringResource(LocalizedStrings.shared().widgetsIntroText))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Each preview sits in a square cell taking half the row width. The check icon
                    // is drawn after the preview, so it overlays its top-left corner.
                    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                        ClockWidgetPreview(
                            home.prayerTimes,
                            Modifier.fillMaxSize().let {
                                // The click handler is attached only while the widget is not yet
                                // active, so an added widget cannot be selected again.
                                if (!home.prayerClockWidgetIsActive) {
                                    it.clickable { onSelect(WidgetType.PrayerClockWidget) }
                                } else {
                                    it
                                }
                            }
                        )
                        if (home.prayerClockWidgetIsActive) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        }
                    }
                    if (home.prayerClockWidgetIsActive) {
                        Text(stringResource(LocalizedStrings.shared().widgetAddedText))
                    }
                }
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                        DhikrWidgetPreview(
                            home.dhikrCount, home.selectedDhikr,
                            Modifier.let {
                                if (!home.dhikrWidgetIsActive) {
                                    it.clickable { onSelect(WidgetType.DhikrWidget) }
                                } else {
                                    it
                                }
                            }
                        )
                        if (home.dhikrWidgetIsActive) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        }
                    }
                    if (home.dhikrWidgetIsActive) {
                        Text(stringResource(LocalizedStrings.shared().widgetAddedText))
                    }
                }
            }


        }
    }
}

/**
 * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new bitmap of its
 * intrinsic size.
 */
fun toBitmap(drawable: Drawable): Bitmap =
    when (drawable) {
        is BitmapDrawable -> drawable.bitmap
        else -> {
            // Bitmap.createBitmap rejects sizes of zero or less, so a drawable with no intrinsic
            // size (reported as -1) makes this throw.
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                .apply {
                    val canvas = Canvas(this)
                    // The bounds must cover the whole canvas before drawing, or the drawable draws
                    // at whatever bounds it already had.
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                }
        }
    }

/**
 * Captures a view at its current laid-out size. The view must already be measured, since a width
 * or height of 0 makes createBitmap throw.
 */
fun viewToBitmap(view: View, backgroundColor: Int? = null): Bitmap =
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply {
        // The background is filled first so transparent parts of the view show it, then the view
        // draws on top. Without a color, those parts stay transparent.
        Canvas(this).apply { backgroundColor?.let { drawColor(it) }; view.draw(this) }
    }

/**
 * Maps each period kind to its localized unit word. It is composable because stringResource must
 * be read during composition.
 */
@Composable
private fun SubscriptionPeriod.periodToString(): String {
    return when (this) {
        is SubscriptionPeriod.PeriodDays -> stringResource(LocalizedStrings.shared().periodDay).prefixIfSingle(count)
        is SubscriptionPeriod.PeriodWeeks -> stringResource(LocalizedStrings.shared().periodWeek).prefixIfSingle(count)
        is SubscriptionPeriod.PeriodMonths -> stringResource(LocalizedStrings.shared().periodMonth).prefixIfSingle(count)
        is SubscriptionPeriod.PeriodYears -> stringResource(LocalizedStrings.shared().periodYear).prefixIfSingle(count)
    }
}

/**
 * Prepends the count only when it is exactly 1: "month" with 1 gives "1 month", while with 3 it
 * stays "month".
 */
private fun String.prefixIfSingle(int: Int): String = if (int == 1) {
    "$int $this"
} else {
    this
}
