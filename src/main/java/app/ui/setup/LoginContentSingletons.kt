/*
 * Keeps the login screen's composable pieces as fields of a single object, so each lambda is built
 * once, when the object is first used, and the same instance is reused after that. loginScreenBody
 * shows a large top app bar titled by topBarTitle, and columnContent shows a loading spinner
 * filling its space. The first five button lambdas each pair an icon with a localized label. Every
 * label is read through LocalizedStrings.current each time its lambda composes.
 */
package app.ui.setup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.VectorIcon
import app.compose.base.getString
import app.icons.AccountCircle
import app.icons.GoogleIcon
import app.resources.LocalizedStrings

@OptIn(ExperimentalMaterial3Api::class)
internal object LoginContentSingletons {
    val topBarTitle: @Composable () -> Unit = {
        Text(
            text = getString(LocalizedStrings.current.loginTitle())
        )
    }

    /**
     * The box takes all the space its parent allows, so the spinner sits in the middle of that
     * whole area rather than at its top-left.
     */
    val columnContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // align is available here only because this call runs inside the Box's content scope.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }

    /**
     * Passes the shared topBarTitle instance rather than a new lambda, so the bar receives the
     * same title object every time.
     */
    val loginScreenBody: @Composable ColumnScope.() -> Unit = {
        LargeTopAppBar(title = topBarTitle)
    }

    /**
     * Lays out an icon, an 8 dp gap, then the label. weight(1f), which needs the RowScope
     * receiver, gives the label all the row width left after the icon and spacer, and maxLines = 1
     * keeps a long translation to one line. The next four lambdas repeat this layout with other
     * icons and strings.
     */
    val firstTextButton: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.AccountCircle)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = getString(LocalizedStrings.current.loginWithAccount()), modifier = Modifier.weight(1f), maxLines = 1
        )
    }

    val secondTextButton: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.GoogleIcon)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = getString(LocalizedStrings.current.loginWithGoogle()), modifier = Modifier.weight(1f), maxLines = 1
        )
    }

    val thirdTextButton: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.Email)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = getString(LocalizedStrings.current.loginWithEmail()), modifier = Modifier.weight(1f), maxLines = 1
        )
    }

    val fourthTextButton: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.Phone)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = getString(LocalizedStrings.current.loginWithPhone()), modifier = Modifier.weight(1f), maxLines = 1
        )
    }

    val fifthTextButton: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.Lock)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = getString(LocalizedStrings.current.loginWithPassword()), modifier = Modifier.weight(1f), maxLines = 1
        )
    }

    /**
     * Unlike the lambdas above, this one has no icon and no weight, so the text takes only its own
     * width in the row.
     */
    val sixthTextButton: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.current.loginTextButtonLabel()))

    }

    /**
     * Draws the auto-mirrored back arrow with 2 dp of padding, stretched to the full height its
     * parent allows.
     */
    val textFieldLabel: @Composable (String) -> Unit = {
        Image(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "",
            modifier = Modifier.padding(2.dp).fillMaxHeight()
        )

    }
}
