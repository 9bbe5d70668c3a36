/*
 * Renders a billing screen driven by a PurchaseComponent: it subscribes to the component's state
 * and, inside a scaffold, lists an optional invoice card, an optional photo ad and a row of
 * existing purchase orders, then overlays a dialog picked by the purchase process state. User
 * actions go back only as calls on the component: selectItem from the pay button, dismiss and
 * retrySave from dialogs, and openLink and callPhone from ad text links. InvoiceContent aligns its
 * rows through one shared label width, and PhotoAdContent pages through ad photos, advancing on a
 * timer and retrying a failed image at a smaller size.
 */
package billing

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import analytics.LogScreen
import app.compose.base.AppLocals.bottomNavigationController as LocalAppLocals
import app.compose.base.PlatformLoadImage
import app.compose.base.rememberDoubleClickState
import app.compose.base.renderContent
import app.compose.base.scaffoldContentInsets
import app.compose.base.stringResource
import android.graphics.drawable.BitmapDrawable
import app.premium.PurchaseComponent
import app.premium.PurchaseState
import app.resources.formatDate
import app.resources.strings
import billing3.AdInvoiceStatus
import billing3.InvoiceData
import app.backpress.PainterImage
import app.backpress.RichText as StyledText
import feed.PhotoAdData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alredor.core.ImageSize

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromotionBillingContent(
    component: PurchaseComponent,
    modifier: Modifier = Modifier,
) {
    LogScreen("App Billing")
    // Reading model through the delegate makes every branch below recompose whenever the component
    // publishes a new state.
    val model by component.state.subscribeAsState()
    LocalAppLocals.current.SystemBarsColor()

    val snackBarHostState = remember { SnackbarHostState() }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(title = { Text(stringResource(strings.appBilling)) })
        },
        snackbarHost = { SnackbarHost(snackBarHostState) },
        contentWindowInsets = scaffoldContentInsets,
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues).padding(horizontal = 6.dp),
        ) {
            // Each section has its own fixed key ("invoice", "ad", "orders"), so LazyColumn can
            // tell the sections apart as they appear and disappear between states.
            model.cart?.let { cartItem ->
                item(key = "invoice") {
                    // Only an unpaid invoice (None) gets the card with a pay button; Purchased,
                    // Canceled and Pending collapse to one message, and any other status renders
                    // nothing.
                    when (cartItem.invoice.paymentStatus) {
                        AdInvoiceStatus.None -> InvoiceContent(
                            invoice = cartItem.invoice,
                            onPurchase = { component.selectItem(cartItem) },
                        )

                        AdInvoiceStatus.Purchased,
                        AdInvoiceStatus.Canceled,
                        AdInvoiceStatus.Pending -> Text(
                            stringResource(strings.invoiceAlreadyHandled),
                            style = MaterialTheme.typography.titleMedium,
                        )

                        else -> Unit
                    }
                }
            }
            model.ad?.let { photoAd ->
                item(key = "ad") {
                    PhotoAdContent(photoAd, component)
                }
            }
            // The row is added only when at least one order exists, so an empty list leaves no
            // blank item.
            if (model.purchaseOrders.isNotEmpty()) {
                item(key = "orders") {
                    LazyRow {
                        val orders = model.purchaseOrders
                        // The chips show each order's item title, and their click handler does
                        // nothing.
                        items(orders) { order ->
                            SuggestionChip(
                                onClick = {},
                                label = { Text(order.invoice.item.title) },
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold so it covers the whole screen, and the when shows
    // at most one dialog for the current state.
    when (val purchaseProcessState = model.purchaseProcessStatus) {
        PurchaseState.Idle -> Unit
        is PurchaseState.Started -> AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            text = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // This dialog has empty dismiss and confirm handlers, so the user cannot close
                    // it; it leaves only when the state moves off Started.
                    Text(purchaseProcessState.item.title)
                    CircularProgressIndicator()
                }
            },
        )

        // Tapping outside dismisses, while the button asks the component to retry the save.
        PurchaseState.RetryLater -> AlertDialog(
            onDismissRequest = component::dismiss,
            confirmButton = {
                TextButton(onClick = component::retrySave) {
                    Text(stringResource(strings.retry))
                }
            },
            text = { Text(stringResource(strings.saveFailed)) },
        )

        // Both the outside tap and the OK button call dismiss.
        PurchaseState.Saved -> AlertDialog(
            onDismissRequest = component::dismiss,
            confirmButton = {
                TextButton(onClick = component::dismiss) {
                    Text(stringResource(strings.ok))
                }
            },
            text = { Text(stringResource(strings.saveSuccess)) },
        )

        else -> Unit
    }
}

/**
 * Shows the invoice as four label/value rows plus a pay button that calls onPurchase.
 */
@Composable
fun InvoiceContent(
    invoice: InvoiceData,
    onPurchase: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ElevatedCard(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp),
    ) {
        Column(
            modifier = Modifier.padding(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // All labels take the widest measured label width so the values line up
            var labelWidth by remember { mutableIntStateOf(0) }
            // One modifier instance is shared by all four labels: each label reports its width,
            // labelWidth keeps the largest seen, and widthIn raises every label to at least that
            // width. For example, labels measuring 80px and 120px end with labelWidth 120, and the
            // shorter label is widened to 120px converted to dp.
            val labelModifier = Modifier
                .widthIn(min = with(LocalDensity.current) { labelWidth.toDp() })
                .onSizeChanged { labelWidth = maxOf(labelWidth, it.width) }

            LabeledItem(stringResource(strings.invoiceNumber), invoice.invoiceId, labelModifier = labelModifier)
            LabeledItem(stringResource(strings.invoiceDescription), invoice.name, labelModifier = labelModifier)
            LabeledItem(stringResource(strings.invoiceDate), invoice.createdAt.formatDate(), labelModifier = labelModifier)
            // The price is formatted with the default locale's number format and the currency is
            // appended, so price 1234.5 with currency "USD" reads "1,234.5 USD" in an English
            // locale.
            LabeledItem(
                stringResource(strings.invoiceAmount),
                java.text.NumberFormat.getNumberInstance().format(invoice.price) + " " + invoice.currency,
                labelModifier = labelModifier,
            )

            // The click is routed through clickState.handleClick instead of calling onPurchase
            // directly, and the button's enabled flag follows clickState.isEnabled.
            val clickState = rememberDoubleClickState()
            TextButton(
                onClick = { clickState.handleClick(onPurchase) },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = clickState.isEnabled,
            ) {
                Text(stringResource(strings.pay))
            }
        }
    }
}

/**
 * Shows the ad's photos in a horizontal pager above the ad's styled text, whose links are
 * forwarded to the component.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhotoAdContent(
    photoAd: PhotoAdData,
    component: PurchaseComponent,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The page count comes from the number of photo ids in the ad.
        val pagerState = rememberPagerState { photoAd.photoIds.size }
        HorizontalPager(state = pagerState) { page ->
            val photoId = photoAd.photoIds[page]
            // Each page remembers its own image size and aspect ratio, starting at Size4X and a
            // width-to-height ratio of 1.8.
            var imageSize by remember { mutableStateOf(ImageSize.Size4X) }
            var imageRatio by remember { mutableFloatStateOf(1.8f) }
            val imageModifier = Modifier.fillMaxWidth().aspectRatio(imageRatio)
            PlatformLoadImage(
                photoId,
                imageSize,
                imageModifier,
                render = renderContent(
                    loadingContent = {
                        Box(imageModifier) {
                            CircularProgressIndicator(Modifier.align(Alignment.Center))
                        }
                    },
                    loadedContent = { state ->
                        val drawable = state.result.drawable
                        if (drawable is BitmapDrawable) {
                            // The ratio comes from the bitmap's intrinsic size, so a 1200x800
                            // image gives 1.5 and the page resizes to fit; drawables that are not
                            // BitmapDrawable keep the current ratio.
                            imageRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                        }
                        PainterImage(state.painter, imageModifier, alignment, contentScale)
                    },
                    errorContent = {
                        // Retry with a smaller image once loading fails
                        if (imageSize != ImageSize.Size3X) {
                            // Changing imageSize recomposes PlatformLoadImage with the smaller
                            // size; once it is Size3X no further change is made, so there is only
                            // one fallback step.
                            imageSize = ImageSize.Size3X
                        }
                    },
                ),
            )
        }

        // Auto-advance to the next photo while the user is not scrolling
        val pagerScope = rememberCoroutineScope()
        // Keying on the page and the scroll flag restarts the effect on every swipe or page
        // change, cancelling the pending delay so the 10-second timer starts over.
        LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
            // While a scroll is in progress nothing is scheduled; the effect runs again when the
            // flag turns false.
            if (pagerState.isScrollInProgress) return@LaunchedEffect
            delay(10_000L)
            val nextPage = pagerState.currentPage + 1
            // The animation runs in a separate scope because scrolling changes the keys above and
            // restarts this effect, which would cancel an animation launched inside it.
            pagerScope.launch {
                // Wraps around to the first page: with three photos lastIndex is 2, so from page 2
                // nextPage is 3, which is past the end, and the pager goes to page 0.
                pagerState.animateScrollToPage(if (nextPage > photoAd.photoIds.lastIndex) 0 else nextPage)
            }
        }

        // "LINK" and "TEXT_LINK" tags open the value as a link and "PHONE" calls it; any other tag
        // is ignored.
        StyledText(
            photoAd.content,
            Modifier.fillMaxWidth(),
            photoAd.entities,
            onLinkClick = { tag, value ->
                when (tag) {
                    "LINK", "TEXT_LINK" -> component.openLink(value)
                    "PHONE" -> component.callPhone(value)
                }
            },
        )
    }
}

/**
 * Lays out a label followed by its value in one row; labelModifier applies only to the label, so a
 * shared minimum width makes the values start in the same column.
 */
@Composable
private fun LabeledItem(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    labelModifier: Modifier = Modifier,
) {
    Row(modifier) {
        Text(label, modifier = labelModifier)
        Text(value)
    }
}
