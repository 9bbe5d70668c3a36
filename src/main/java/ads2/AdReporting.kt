package ads2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import app.compose.base.AppLocals
import app.compose.base.multipleEventsCutter
import app.compose.base.getString as getStringResource
import kotlinx.coroutines.launch
import app.resources.LocalizedStrings
import app.broadcast.ImageItem
import app.broadcast.Interactor

/**
 * Shows [content] as the first page of a pager. A second page for reporting what the
 * content shows is only offered once the pager is wider than 50 px.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WrapToReportableContent(
    content: @Composable (setFactory: NotificationStepScreen) -> Unit
) {
    // Pager size in pixels, Unspecified until the pager is first measured; onSizeChanged below
    // writes it and reportPageStart reads it.
    val offset = remember { mutableStateOf(Size.Unspecified) }
    // Used as the pager's page count: 1 until a measured width above 50 px exists, then 2. For
    // example, a width of 40 gives one page and a width of 320 gives two.
    val reportPageStart by remember {
        derivedStateOf {
            if (offset.value != Size.Unspecified && offset.value.width > 50f) 2 else 1
        }
    }
    // Supplier of the item to report, shared by both pages: page 0 stores it through setFactory
    // and the report page reads it when clicked. It stays null until the content registers one.
    val factoryState = remember { mutableStateOf<(() -> ImageItem?)?>(null) }
    // Remembered so the content receives the same object on every recomposition; it only writes
    // into factoryState.
    val setFactory = remember {
        object : NotificationStepScreen {
            override fun setFactory(f: () -> ImageItem?) {
                factoryState.value = f
            }
        }
    }

    // The lambda reads derived state, so the page count follows width changes without the pager
    // state being recreated.
    val pagerState = rememberPagerState(pageCount = { reportPageStart })

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.onSizeChanged {
            // Each resize updates offset, which can add or drop the report page.
            offset.value = it.toSize()
        },
        beyondViewportPageCount = 1
    ){
        // Page 0 is the caller's content; the only other page index that can exist is 1, the
        // report page.
        when (it) {
            0 -> content(setFactory)
            else -> CompositionLocalProvider(LocalTextStyle provides MaterialTheme.typography.labelLarge) {
                ReportStatusContent(factoryState)
            }
        }
    }
}

@Composable
private fun ReportStatusContent(
    factoryState : MutableState<(() -> ImageItem?)?>
) {
    Column(
        Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Local to this page, so each report page composition starts Idle.
        var sendState by remember { mutableStateOf(ReportSendState.Idle) }
        when (sendState) {
            // Idle, Sending and Sent each show their own string; Error shows the shared error
            // message.
            ReportSendState.Idle -> Text(text = getStringResource(LocalizedStrings.getCalendarStringsDefault().reportIdle()))
            ReportSendState.Sending -> Text(text = getStringResource(LocalizedStrings.getCalendarStringsDefault().reportSending()))
            ReportSendState.Sent -> Text(text = getStringResource(LocalizedStrings.getCalendarStringsDefault().reportSent()))
            ReportSendState.Error -> Text(text = getStringResource(LocalizedStrings.getCalendarStringsDefault().errorMessage()))
        }
        // The child changes sendState only through this setter.
        ReportCutterContent(factoryState,sendState) { sendState = it }
    }
}

@Composable
private fun ColumnScope.ReportCutterContent(
    factoryState : MutableState<(() -> ImageItem?)?>,
    sendState : ReportSendState,
    setSendState : (ReportSendState) -> Unit
) {
    multipleEventsCutter { cutter ->
        val scope = rememberCoroutineScope()
        val analytics = AppLocals.feedbackController.current
        // Sending is allowed from Idle and from Error, so a failed send can be retried; the button
        // stays disabled while Sending and after Sent.
        val enabled = sendState == ReportSendState.Idle || sendState == ReportSendState.Error
        // The factory is called at click time, not at composition. If no factory is registered or
        // it returns null, no send is started.
        val result : () -> Unit = {
            factoryState.value?.invoke()?.let { captured ->
                scope.launch {
                    // Launched in the composition's scope, so the send is cancelled if this page
                    // leaves composition.
                    sendReport(analytics, captured, setSendState)
                }
            }
        }
        TextButton(
            onClick = { cutter.onEvent(result) },
            modifier = Modifier.align(Alignment.End),
            enabled = enabled
        ) {
            // progress shown while the report is being sent
            AnimatedVisibility(visible = sendState == ReportSendState.Sending) {
                CircularProgressIndicator()
            }
            Text(
                text = getStringResource(LocalizedStrings.getCalendarStringsDefault().reportButton())
            )
        }
    }
}

private suspend fun sendReport(
    analytics : Interactor,
    captured : ImageItem,
    setSendState : (ReportSendState) -> Unit
) {
    // Sending is set before the suspend call so the button disables and the spinner shows while
    // execute runs.
    setSendState(ReportSendState.Sending)
    setSendState(
        try {
            // Sent only if execute returns normally; any Throwable it raises becomes Error.
            analytics.execute(captured)
            ReportSendState.Sent
        } catch (th: Throwable) {
            ReportSendState.Error
        }
    )
}

/** Progress of sending one report. */
private enum class ReportSendState { Idle, Sending, Sent, Error }
