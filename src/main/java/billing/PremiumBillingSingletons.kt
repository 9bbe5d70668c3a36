/*
 * Holds the content slots of a premium-upgrade dialog as fields of one object, so each composable
 * lambda is created once and every caller passes the same instance. Each text goes through
 * getString on every composition, so a change in the current strings shows on the next
 * recomposition. itemLambda nests cardLambda inside an ElevatedCard, placing the feature card
 * below a bold header.
 */
package billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.resources.LocalizedStrings

internal object PremiumBillingSingletons {
    /**
     * One line with an ellipsis keeps a long localized title from wrapping.
     */
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().premiumTitle()),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
    /**
     * Unlike the other slots, this label is a fixed literal rather than a localized string lookup.
     */
    val tryConnectLambda: @Composable RowScope.() -> Unit = {
        Text("Try Connect")
    }
    val cardLambda: @Composable ColumnScope.() -> Unit = @androidx.compose.runtime.Composable {
        // The 6 dp spacing separates the icon-and-title row from the description below it.
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row {
                Text("\u2b50 ")
                Text(
                    text = getString(LocalizedStrings.getCalendarStringsDefault().premiumFeatureTitle()),
                    fontWeight = FontWeight.Bold
                )
            }
            Text(getString(LocalizedStrings.getCalendarStringsDefault().premiumFeatureDescription()))
        }
    }
    /**
     * Header and card sit 12 dp apart; cardLambda is read from this object when the item composes.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = @androidx.compose.runtime.Composable {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = getString(LocalizedStrings.getCalendarStringsDefault().premiumFeaturesHeader()),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            ElevatedCard(content = cardLambda)
        }
    }
    val confirmButtonLambda: @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable {
        Text(getString(LocalizedStrings.getCalendarStringsDefault().confirmButtonText()))
    }
    val cancelButtonLambda: @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable {
        Text(
            getString(
                LocalizedStrings.getCalendarStringsDefault().cancelButtonText()
            )
        )
    }
    val cardSubtitleLambda: @Composable ColumnScope.() -> Unit = @androidx.compose.runtime.Composable {
        // Modifier.align comes from the ColumnScope receiver, so the text is centered horizontally
        // within the enclosing Column, with 4 dp padding above and below.
        Text(
            text = getString(LocalizedStrings.getCalendarStringsDefault().cardSubtitle()),
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 4.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
