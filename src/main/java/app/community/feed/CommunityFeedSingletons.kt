/*
 * Keeps ready-made composable lambdas for the community feed: two show localized strings as text
 * and three show vector icons. Because they are object properties, each lambda is created once and
 * the same instance is returned on every access.
 */
package app.community.feed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.compose.components.VectorIcon
import app.icons.ReplyIcon
import app.resources.LocalizedStrings
import l0.c_2
import o0.a0_2
import p0.v_2

internal object CommunityFeedSingletons {
    val titleTextLambda: @Composable () -> Unit = {
        Text(text = getString(LocalizedStrings.Default.titleText()))
    }

    val feedIconLambda: @Composable () -> Unit = {
        VectorIcon(
            icon = v_2.a(c_2.b_2.a),
        )
    }

    val menuIconLambda: @Composable () -> Unit = {
        VectorIcon(
            icon = a0_2.a(c_2.a_2.a)
        )
    }

    /**
     * With maxLines set to 1, the extra text never takes more than a single line.
     */
    val extraTextLambda: @Composable () -> Unit = {
        Text(
            text = getString(LocalizedStrings.Default.extraText()),
            maxLines = 1,
        )
    }

    val errorIconLambda: @Composable () -> Unit = {
        VectorIcon(
            icon = app.icons.ReplyIcon
        )
    }
}
