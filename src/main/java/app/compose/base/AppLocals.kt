/*
 * Holds the composition locals through which composables read the profile, language, context, ad
 * load settings, app settings, back handler, bottom navigation controller and feedback controller.
 * All but language fail when read with no provider above the reader in the tree, so an ancestor
 * must provide them before any reader runs.
 */
package app.compose.base

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import app.broadcast.Interactor
import app.settings.Languages
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.preferences.AppSettings
import alredor.shared.model.Profile
import com.arkivanov.essenty.backhandler.BackHandler

object AppLocals {
    val profile: ProvidableCompositionLocal<Profile> =
        compositionLocalOf { error("User settings not loaded") }

    /**
     * This is a static local whose default is the Uzbek code. Changing its provided value
     * recomposes the whole provided subtree, not just the composables that read it.
     */
    val language: ProvidableCompositionLocal<Language> =
        staticCompositionLocalOf { Languages.uzbekCode }

    val context: ProvidableCompositionLocal<Context> =
        compositionLocalOf { error("no local context is provided") }

    val adLoadSettings: ProvidableCompositionLocal<AdLoadSettings> =
        compositionLocalOf { error("ad load proportion not loaded") }

    /**
     * This default throws a bare Throwable, which a catch of Exception will not intercept.
     */
    val appSettings: ProvidableCompositionLocal<AppSettings> =
        staticCompositionLocalOf { throw Throwable("App settings local is not initialized") }

    val backPressDispatcher: ProvidableCompositionLocal<BackHandler> =
        compositionLocalOf { error("back press dispatcher not set") }

    val bottomNavigationController: ProvidableCompositionLocal<AppUIController> =
        compositionLocalOf { error("app bottom navigation controller is not set") }

    val feedbackController: ProvidableCompositionLocal<Interactor> =
        compositionLocalOf { error("feedback controller is not set") }
}
