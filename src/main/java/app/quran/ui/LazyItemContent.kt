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

/**
 * Draws one settings row by item type; a tap on any row calls showSettings with that item.
 */
class LazyItemContent(private val list: List<SettingsChange>, private val quran: QuranView2) {
    @Composable
    fun renderLazyItem(scope: LazyItemScope, index: Int) {
        val item = list[index]
        // Built once per row and shared by every branch, so all row types handle clicks the same
        // way.
        val modifier = Modifier.debounceClick(SelectItemAction(quran, item))
        // The first matching type wins, so branch order matters if these types overlap.
        when (item) {
            is SettingsQuranBook -> ListItem(
                headlineContent = QuranSettingsSingletons.bookHeadline,
                modifier = modifier,
                supportingContent = { SettingsLocaleTitle(item).renderTitle() },
                leadingContent = QuranSettingsSingletons.bookIcon
            )
            is SettingsQuranReciter -> ListItem(
                headlineContent = QuranSettingsSingletons.reciterHeadline,
                modifier = modifier,
                supportingContent = { SettingsSubtitle(item).renderSubtitle() },
                leadingContent = QuranSettingsSingletons.reciterIcon
            )
            is SettingsQuranFont -> ListItem(
                headlineContent = QuranSettingsSingletons.fontHeadline,
                modifier = modifier,
                supportingContent = { SettingsNameText(item).renderName() },
                leadingContent = QuranSettingsSingletons.fontIcon
            )
            is QuranTranslationSettings -> ListItem(
                headlineContent = QuranSettingsSingletons.translationHeadline,
                modifier = modifier,
                leadingContent = QuranSettingsSingletons.translationIcon,
                trailingContent = { SettingsProgressRow(item).renderProgress() }
            )
            is PreDownloadAudioSettings -> ListItem(
                headlineContent = QuranSettingsSingletons.audioDownloadHeadline,
                modifier = modifier,
                supportingContent = { RootTextLambda(item).renderRootText() },
                leadingContent = QuranSettingsSingletons.audioDownloadIcon
            )
            is PreDownloadBookSettings -> ListItem(
                headlineContent = QuranSettingsSingletons.bookDownloadHeadline,
                modifier = modifier,
                supportingContent = { RootTextLambdaB(item).renderRootTextB() },
                leadingContent = QuranSettingsSingletons.bookDownloadIcon
            )
            else -> {}
        }
    }
}
