package app.dashboard

import androidx.compose.runtime.State
import app.event.HomeView

/** The dashboard's model held by [state]. */
internal fun dashboardState(state: State<*>): HomeView.HomeModel = state.value as HomeView.HomeModel

/** The pro-version action shows to an account that has no pro version. */
internal val HomeView.HomeModel.isProVersionActionVisible: Boolean get() = !isPremiumAccount
