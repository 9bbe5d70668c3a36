package app.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Each event passed to content goes through onEvent first, so events closer together than
 * intervalMillis are dropped.
 */
@Composable
fun <T> multipleEventsCutter(intervalMillis: Long = 300L, content: @Composable (EventListener) -> T): T =
    content(remember {
        // remember keeps one sink across recompositions, so the last event time persists.
        EventSink.create(intervalMillis)
    }::onEvent)

// Drops events that follow the previous one within intervalMillis.
fun EventSink.Companion.create(intervalMillis: Long): EventSink = ThrottledEventCutter(intervalMillis)
