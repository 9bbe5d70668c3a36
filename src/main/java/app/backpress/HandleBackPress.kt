package app.backpress

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import app.compose.base.AppLocals
import sheet.AdaptiveModalSheetState
import sheet.AdaptiveSheetState
import com.arkivanov.essenty.backhandler.BackCallback
import com.arkivanov.essenty.backhandler.BackHandler
import kotlinx.coroutines.launch

@Composable
public fun handleListBackPress(listState: LazyListState) {
  val dispatcher: BackHandler = AppLocals.backPressDispatcher.current
  val scope = rememberCoroutineScope()

  // Enabled while the list is scrolled past its first item
  val enabled: State<Boolean> = remember(listState) {
    // derivedStateOf recomposes readers only when the boolean flips, not on every index change.
    // Keying on listState gives a new list its own derivation.
    derivedStateOf { listState.firstVisibleItemIndex > 0 }
  }

  // Keep a stable callback instance across recompositions
  val callback: BackCallback = remember {
    // With no remember keys, the enabled value is read only at first composition. Later changes
    // reach the callback through the effect below.
    BackCallback(isEnabled = readEnabled(enabled)) {
      // This scope is cancelled when the composable leaves composition, ending any pending scroll.
      scope.launch { listState.scrollToItem(index = 0) }
    }
  }

  // One effect to sync enabled flag
  LaunchedEffect(readEnabled(enabled)) {
    val want = readEnabled(enabled)
    if (want != callback.isEnabled) callback.isEnabled = want
  }

  // Register once
  DisposableEffect(Unit) {
    dispatcher.register(callback)
    onDispose { dispatcher.unregister(callback) }
  }
}

@Composable
public fun handleModalSheetBackPress(sheetState: AdaptiveModalSheetState, onDismiss: () -> Unit) {
  val dispatcher: BackHandler = AppLocals.backPressDispatcher.current

  // Initial state mirrors the current sheet state
  val callback: BackCallback = remember {
    BackCallback(isEnabled = sheetState.isVisible) {
      onDismiss()
    }
  }

  // Sync callback enabled when sheetState.isVisible changes
  LaunchedEffect(sheetState.isVisible) {
    val want = sheetState.isVisible
    if (want != callback.isEnabled) callback.isEnabled = want
  }

  DisposableEffect(Unit) {
    dispatcher.register(callback)
    onDispose { dispatcher.unregister(callback) }
  }
}

@Composable
public fun handleStandardSheetBackPress(sheetState: AdaptiveSheetState, onDismiss: () -> Unit) {
  val dispatcher: BackHandler = AppLocals.backPressDispatcher.current

  // Initial state mirrors the current expanded state of the sheet
  val callback: BackCallback = remember {
    BackCallback(isEnabled = sheetState.isExpanded) {
      onDismiss()
    }
  }

  // Sync callback enabled when sheetState.isExpanded changes
  LaunchedEffect(sheetState.isExpanded) {
    val want = sheetState.isExpanded
    if (want != callback.isEnabled) callback.isEnabled = want
  }

  DisposableEffect(Unit) {
    dispatcher.register(callback)
    onDispose { dispatcher.unregister(callback) }
  }
}

/** Back press closes the modal sheet while it is visible; see [handleModalSheetBackPress]. */
@Composable
public fun HandleBackPress(sheetState: AdaptiveModalSheetState, onDismiss: () -> Unit) {
  handleModalSheetBackPress(sheetState, onDismiss)
}

/** Back press collapses the standard sheet while it is expanded; see [handleStandardSheetBackPress]. */
@Composable
public fun HandleBackPress(sheetState: AdaptiveSheetState, onDismiss: () -> Unit) {
  handleStandardSheetBackPress(sheetState, onDismiss)
}

@Composable
public fun handleBackPress(block: () -> Unit) {
  val currentBlock: State<() -> Unit> = rememberUpdatedState(block)
  // Always-enabled callback, recreated when block changes
  val callback: BackCallback = remember(readBlock(currentBlock)) {
    BackCallback(isEnabled = true, onBack = readBlock(currentBlock))
  }
  val dispatcher: BackHandler = AppLocals.backPressDispatcher.current
  DisposableEffect(callback) {
    dispatcher.register(callback)
    onDispose { dispatcher.unregister(callback) }
  }
}


private fun readBlock(state: State<() -> Unit>): () -> Unit = state.value

private fun readEnabled(state: State<Boolean>): Boolean = state.value
