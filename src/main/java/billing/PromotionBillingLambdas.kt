/*
 * Holds Compose content for a promotion screen as stored lambdas. Most of them show a string from
 * the default calendar strings through getString. The RowScope lambdas fit row-shaped slots, and
 * the two column lambdas stack a line of text above an 80 dp vector image. Because each is a val
 * on an object, every lambda is created once and the same instance is reused wherever it is
 * passed.
 */
package billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.p_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.VectorImage
import app.compose.base.getString
import app.resources.LocalizedStrings
import f1.b_2
import l0.c_2
import p0.h_2
import p0.m_2

internal object PromotionBillingLambdas {
    val promotionTextLambda: @Composable () -> Unit = {
        Text(getString(LocalizedStrings.getCalendarStringsDefault().promotionTitle))
    }
    /**
     * Passes promotionTextLambda as its content, so editing that title also changes this one.
     */
    val promotionButtonLambda: @Composable () -> Unit = {
        r0.h_2.c(promotionTextLambda)
    }
    /**
     * Draws nothing, for a slot that must be filled but should stay blank.
     */
    val promotionEmptyLambda: @Composable () -> Unit = {

    }
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.getCalendarStringsDefault().promotionButton))
    }

    val columnLambda: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = b_2.a.g()) {
            Text(getString(LocalizedStrings.getCalendarStringsDefault().promotionDescription))
            VectorImage(
                imageVector = m_2.a(c_2.b_2.a),
                modifier = p_2.v(Modifier, 80.dp)
            )
        }
    }
    val secondTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.getCalendarStringsDefault().promotionSecondButton))
    }
    /**
     * Same layout as columnLambda, but with the subtitle string and a different image call.
     */
    val secondColumnLambda: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = b_2.a.g()) {
            Text(getString(LocalizedStrings.getCalendarStringsDefault().promotionSubtitle))
            VectorImage(
                imageVector = h_2.a(c_2.b_2.a),
                modifier = p_2.v(Modifier, 80.dp)
            )
        }
    }
    val thirdTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.getCalendarStringsDefault().promotionThirdButton))
    }
}
