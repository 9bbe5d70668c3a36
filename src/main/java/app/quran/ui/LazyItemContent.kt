/*
 * Draws one settings row for a lazy list, choosing the ListItem layout from the runtime type of
 * the SettingsChange at the given index. Each row gets a debounced click that runs
 * SelectItemAction with the QuranView2 and that item. Headline and leading content come from the
 * shared QuranSettingsLambdas, and a small per-type renderer supplies the remaining text or
 * progress.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import app.quran2.PreDownloadAudioSettings
import app.quran2.PreDownloadBookSettings
import app.quran2.QuranTranslationSettings
import app.quran2.SettingsChange
import app.quran2.SettingsQuranBook
import app.quran2.SettingsQuranFont
import app.quran2.SettingsQuranReciter
import alredor.shared.app.quran.QuranView2

class LazyItemContent(private val list: List<SettingsChange>, private val quran: QuranView2) {
    @Composable
    fun renderLazyItem(scope: LazyItemScope, index: Int) {
        // index must lie inside list, or the lookup throws IndexOutOfBoundsException.
        val item = list[index]
        // The modifier is built before the type check, so it is created even for items that end up
        // drawing nothing.
        val modifier = Modifier.debounceClick(SelectItemAction(quran, item))
        // Translation settings show a trailing progress row and have no supporting text, unlike
        // the other branches. Any SettingsChange not listed below renders nothing in this slot.
        when (item) {
            is SettingsQuranBook -> ListItem(
                headlineContent = QuranSettingsLambdas.lambda9,
                modifier = modifier,
                supportingContent = { SettingsLocaleTitle(item).renderTitle() },
                leadingContent = QuranSettingsLambdas.lambda10
            )
            is SettingsQuranReciter -> ListItem(
                headlineContent = QuranSettingsLambdas.lambda11,
                modifier = modifier,
                supportingContent = { SettingsSubtitle(item).renderSubtitle() },
                leadingContent = QuranSettingsLambdas.lambda12
            )
            is SettingsQuranFont -> ListItem(
                headlineContent = QuranSettingsLambdas.lambda13,
                modifier = modifier,
                supportingContent = { SettingsNameText(item).renderName() },
                leadingContent = QuranSettingsLambdas.lambda14
            )
            is QuranTranslationSettings -> ListItem(
                headlineContent = QuranSettingsLambdas.lambda15,
                modifier = modifier,
                leadingContent = QuranSettingsLambdas.lambda16,
                trailingContent = { SettingsProgressRow(item).renderProgress() }
            )
            is PreDownloadAudioSettings -> ListItem(
                headlineContent = QuranSettingsLambdas.lambda17,
                modifier = modifier,
                supportingContent = { RootTextLambda(item).renderRootText() },
                leadingContent = QuranSettingsLambdas.lambda18
            )
            is PreDownloadBookSettings -> ListItem(
                headlineContent = QuranSettingsLambdas.lambda19,
                modifier = modifier,
                supportingContent = { RootTextLambdaB(item).renderRootTextB() },
                leadingContent = QuranSettingsLambdas.lambda20
            )
            else -> {}
        }
    }
}
