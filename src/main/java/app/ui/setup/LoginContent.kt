/*
 * Builds the setup login screen. It reads the component's user state through subscribeAsState and
 * turns its flags into buttons, and each button hands its click to a component callback through
 * the cutter. Two flags decide whether the first and fourth buttons appear. The signing flag turns
 * off all five content buttons and shows a blocking progress dialog. A footer with a sixth action
 * and a linked info text appears after a delay, and the user can close it.
 */
package app.ui.setup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.delay
import alredor.shared.setup.SetupView
import app.compose.base.multipleEventsCutter
import app.compose.base.stringResource
import analytics.LogScreen
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.resources.strings
import app.backpress.ActionButton
import app.backpress.MaterialClickableText
import app.backpress.SetupScreenBody
import app.compose.base.defaultSize
import app.compose.base.htmlToAnnotatedString
import androidx.compose.ui.unit.TextUnit
import app.compose.base.setupButtonColors

@Composable
fun LoginContent(
    component: SetupView,
    modifier: Modifier = Modifier,
) {
    LogScreen(name = "Setup: login")
    // subscribeAsState turns the component's userFlow value into Compose state, so each read of
    // state.value below makes the screen recompose when the component publishes a new user state.
    val state = component.userFlow.subscribeAsState()
    // Every click handler inside this block sends its component call through cutter.onEvent rather
    // than calling the component directly.
    multipleEventsCutter { cutter ->
        var showFooter by remember { mutableStateOf(false) }
        SetupScreenBody(
            title = { Text("Login") },
            modifier = modifier,
            content = {
                if (state.value.telegramAppExists) {
                    // The content buttons share one pattern: a minimum height of defaultSize, full
                    // width, setup colors, and enabled only while signing is false. This keeps a
                    // second call from starting while the dialog below is up.
                    Button(
                        modifier = Modifier
                            .heightIn(min = defaultSize)
                            .fillMaxWidth(),
                        onClick = { cutter.onEvent { component.onResume() } },
                        enabled = !state.value.signing,
                        colors = ButtonDefaults.setupButtonColors(),
                    ) {
                        Text("First")
                    }
                }
                Button(
                    modifier = Modifier
                        .heightIn(min = defaultSize)
                        .fillMaxWidth(),
                    onClick = { cutter.onEvent { component.onStart() } },
                    enabled = !state.value.signing,
                    colors = ButtonDefaults.setupButtonColors(),
                ) {
                    Text("Second")
                }
                Button(
                    modifier = Modifier
                        .heightIn(min = defaultSize)
                        .fillMaxWidth(),
                    onClick = { cutter.onEvent { component.onPause() } },
                    enabled = !state.value.signing,
                    colors = ButtonDefaults.setupButtonColors(),
                ) {
                    Text("Third")
                }
                if (state.value.phoneAuthAvailable) {
                    Button(
                        modifier = Modifier
                            .heightIn(min = defaultSize)
                            .fillMaxWidth(),
                        onClick = { cutter.onEvent { component.onFinish() } },
                        enabled = !state.value.signing,
                        colors = ButtonDefaults.setupButtonColors(),
                    ) {
                        Text("Fourth")
                    }
                }
                Button(
                    modifier = Modifier
                        .heightIn(min = defaultSize)
                        .fillMaxWidth(),
                    onClick = { cutter.onEvent { component.onRetry() } },
                    enabled = !state.value.signing,
                    colors = ButtonDefaults.setupButtonColors(),
                ) {
                    Text("Fifth")
                }
            },
            action = {
                // The footer only shows up after ten seconds on this screen
                LaunchedEffect(Unit) {
                    delay(10000)
                    showFooter = true
                }
                AnimatedVisibility(
                    visible = showFooter,
                    modifier = Modifier.fillMaxWidth(),
                    enter = fadeIn() + expandVertically(),
                    exit = shrinkVertically() + fadeOut(),
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The Box layers the close icon over the right end of the full-width sixth
                        // button rather than placing it beside the button.
                        Box {
                            Button(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                onClick = { cutter.onEvent { component.onStop() } },
                            ) {
                                Text("sixth")
                            }
                            ActionButton(
                                icon = Icons.Default.Close,
                                onClick = { showFooter = false },
                                modifier = Modifier.align(Alignment.CenterEnd),
                            )
                        }
                        // The current text style is read here so the clickable text can keep its
                        // font settings and replace only the color with LocalContentColor.
                        val defaultTextStyle = LocalTextStyle.current
                        // Leading icon, drawn through the "imageId" inline content below
                        val inlineText = buildAnnotatedString { appendInlineContent("imageId") }
                        // The footer string resource goes through htmlToAnnotatedString, with the
                        // primary color passed in for styled spans and the size left unspecified.
                        val annotatedString = htmlToAnnotatedString(
                            stringResource(strings.footerText),
                            MaterialTheme.colorScheme.primary,
                            TextUnit.Unspecified,
                        )
                        // Adding the strings shifts the annotations of annotatedString by the
                        // length of inlineText. The click handler searches this combined text, so
                        // the offsets it receives line up with the drawn characters.
                        val text = inlineText + annotatedString
                        // The key must match the id given to appendInlineContent. Its 24 by 24 sp
                        // placeholder holds space for the icon, centered on the text line.
                        val inlineContent = mapOf(
                            "imageId" to InlineTextContent(
                                Placeholder(24.sp, 24.sp, PlaceholderVerticalAlign.TextCenter)
                            ) {
                                // The icon has a null content description, so accessibility
                                // services treat it as decorative.
                                Icon(imageVector = Icons.Default.Info, contentDescription = null)
                            }
                        )

                        // The onClick parameter receives a character offset into text. Using it as
                        // both start and end finds any annotation whose range covers that
                        // character.
                        MaterialClickableText(
                            text = text,
                            modifier = Modifier.padding(8.dp),
                            style = defaultTextStyle.copy(color = LocalContentColor.current),
                            inlineContent = inlineContent,
                            onClick = { mouseClick ->
                                text
                                    .getStringAnnotations(
                                        tag = "TEXT_LINK",
                                        start = mouseClick,
                                        end = mouseClick,
                                    )
                                    .firstOrNull()
                                    ?.let {
                                        // Only a hit on a "TEXT_LINK" annotation calls onStop, the
                                        // same call as the sixth button. Clicks on plain text or
                                        // on the icon find nothing and do nothing.
                                        cutter.onEvent { component.onStop() }
                                    }
                            },
                        )
                    }
                }
            }
        )
    }
    // The dialog sits outside the cutter block and depends only on signing, so it appears and
    // disappears along with the state.
    if (state.value.signing) {
        // The empty onDismissRequest means back presses and taps outside the dialog do not close
        // it. It goes away only when signing becomes false.
        Dialog(
            onDismissRequest = {},
            content = {

                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            MaterialTheme.colorScheme.surfaceContainerHigh,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The indicator uses the same defaultSize constant as the minimum button
                    // height.
                    CircularProgressIndicator(
                        modifier = Modifier.size(defaultSize)
                    )

                    Text(
                        text = "Authentication",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        )
    }
}
