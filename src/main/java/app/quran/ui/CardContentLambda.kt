/*
 * Shows a centered card body for one surah: its number and name as a title, then its icon tinted
 * with the theme's primary color.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.quran2.SurahChapterInfo
import app.icons2.surahIcons
import app.backpress.VectorIcon

/** Lambda function for surah icon card content */
class CardContentLambda(
    val surahNames: Array<String>,
    val surah: SurahChapterInfo,
) {
    @Composable operator fun invoke(scope: ColumnScope) {
        val m = Modifier
            .fillMaxWidth()
            .padding(12.dp)

        Column(
            modifier = m,
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // surah.number is treated as 1-based, so surah 1 reads surahNames[0] and shows "1. "
            // before that name; a number outside 1..surahNames.size throws an out-of-bounds
            // exception.
            Text(
                text = "${surah.number}. ${surahNames[surah.number - 1]}",
                style = MaterialTheme.typography.titleMedium
            )
            // Each surahIcons() entry is called to produce the icon, using the same
            // number-minus-one index as the name.
            VectorIcon(
                surahIcons()[surah.number - 1](),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }
}
