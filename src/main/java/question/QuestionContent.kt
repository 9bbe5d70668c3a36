/*
 * Renders one feed question as an elevated card holding a channel header, the styled question text
 * cut to seven lines, and the bottom react and share actions. The card and its text share one
 * interaction source and one double-click state, so a press on the text feeds the card's ripple
 * and both clicks use the same state. The text's layout reports whether it overflowed, and that
 * decides whether an extra button appears under it. A second button appears only when the caller
 * supplies its own onTextClick.
 */
package question

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ripple
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import feed.FeedQuestionData
import app.dashboard.ChannelInfoContent
import app.dashboard.feedBottomActions
import app.resources.calendarStringsDefault
import app.compose.base.DoubleClickState
import app.compose.base.rememberDoubleClickState
import app.compose.base.clickableWithState
import app.compose.base.localizedString
import app.backpress.MaterialClickableText

// Default for onTextClick; while it is passed, the text-click button is not shown.
private val noOpAction = {}

@Composable
fun QuestionContent(
    feedItem: FeedQuestionData,
    onClick: () -> Unit,
    onReact: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier,
    onTextClick: () -> Unit = noOpAction
) {
    // Both the card's clickable and the text's modifier read this one state, so a click on either
    // goes through it.
    val doubleClickState = rememberDoubleClickState()
    // Remembered across recompositions and passed to the text as well, so presses the text emits
    // into it show as the card's ripple.
    val clickInteractionSource = remember { MutableInteractionSource() }

    ElevatedCard(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .clickable(
                interactionSource = clickInteractionSource,
                indication = ripple(),
                enabled = doubleClickState.isEnabled
            ) {
                // onClick runs only through handleClick, not directly, so the state decides
                // whether a tap reaches it.
                doubleClickState.handleClick { onClick() }
            }
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            modifier = Modifier.padding(4.dp)
        ) {
            ChannelInfoContent(
                channelName = feedItem.channelInfo.name,
                channelNumber = feedItem.channelInfo.username,
                channelId = feedItem.channelId,
            )
            // With maxLines at 7, an eighth line of content makes the layout overflow and brings
            // up the button that calls onClick.
            QuestionTextContent(
                feedItem = feedItem,
                interactionMutableSource = clickInteractionSource,
                doubleClickState = doubleClickState,
                maxLines = 7,
                onClick = onClick,
                onTextClick = onTextClick,
            )
            feedBottomActions(
                feedItem = feedItem,
                onReact = { onReact() },
                onShare = { onShare() }
            )
        }
    }
}

@Composable
private fun QuestionTextContent(
    feedItem: FeedQuestionData,
    interactionMutableSource: MutableInteractionSource,
    doubleClickState: DoubleClickState,
    maxLines: Int,
    onClick: () -> Unit,
    onTextClick: () -> Unit,
) {
    // Set from each text layout: it is true only while maxLines clips the text, and it goes back
    // to false when the text fits.
    var isExpanded by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition because it reads theme sizes, colours and localized labels.
    val questionContentEntities = generateQuestionContentEntities(feedItem)
    Column {
        MaterialClickableText(
            text = questionContentEntities,
            modifier = Modifier.fillMaxWidth().clickableWithState(doubleClickState) {
                onClick()
            },
            style = LocalTextStyle.current,
            maxLines = maxLines,
            onTextLayout = { textLayoutResult ->
                isExpanded = textLayoutResult.hasVisualOverflow
            },
            interactionSource = interactionMutableSource,
            onClick = { onClick() },
        )
        Row {
            // The weighted Box takes the spare width, so the overflow button stays at the end of
            // the row even when the Box is empty.
            Box(modifier = Modifier.weight(1f)) {
                // This compares references: any lambda a caller passes, even an empty one, shows
                // the button, and only the default hides it.
                if (onTextClick != noOpAction) {
                    TextButton(onClick = onTextClick) { }
                }
            }
            if (isExpanded) {
                // This button calls onClick directly and does not go through doubleClickState.
                TextButton(onClick = onClick) { }
            }
        }
    }
}

@Composable
private fun generateQuestionContentEntities(feedItem: FeedQuestionData) = buildAnnotatedString {
    val primaryColor = MaterialTheme.colorScheme.onSurface

    withStyle(
        SpanStyle(
            color = primaryColor,
            fontSize = MaterialTheme.typography.titleMedium.fontSize,
            fontWeight = FontWeight.Bold
        )
    ) {
        append(feedItem.titleText)
    }

    // The newline separators keep each part on its own line, so the title alone fills line one of
    // the seven allowed.
    append("\n")

    withStyle(SpanStyle(fontSize = MaterialTheme.typography.titleSmall.fontSize)) {
        append(localizedString(calendarStringsDefault.authorLabel))
        append(": ")
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(feedItem.authorName)
        }
    }

    append("\n")

    withStyle(SpanStyle(color = primaryColor, fontWeight = FontWeight.Bold)) {
        append(localizedString(calendarStringsDefault.questionLabel))
        append(": ")
    }

    // The question and the answer take no span style, so they use the base text style.
    append(feedItem.question)

    append("\n")

    withStyle(SpanStyle(color = primaryColor, fontWeight = FontWeight.Bold)) {
        append(feedItem.clericName)
        append(": ")
    }

    append(feedItem.answer)
}
