package app.community.feed

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.compose.base.localizedString
import dev.icerock.moko.resources.StringResource

/**
 * Shown under a post whose text was cut off; a tap opens the whole post.
 */
@Composable
internal fun ReadMoreButton(onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(localizedString(StringResource(app.platform.R.string.readMore)))
    }
}
