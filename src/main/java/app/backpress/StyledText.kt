/*
 * Turns a string plus a list of styling entities into Compose text, and sends taps on annotated
 * spans to a link callback with the span's tag and value. RichText picks the path: plain Text when
 * there are no entities or no clickable tags, and MaterialClickableText otherwise.
 * getAnnotatedString does the styling, adds click annotations and styles script ranges.
 * MaterialClickableText keeps the latest text layout so a tap position can become a character
 * offset. handlePressInteraction emits press interactions, delaying them by the tap timeout when
 * the text may sit in a scrolling container.
 */
package app.backpress

import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alredor.database.model.TextEntityData
import app.core.support.mergeArabicRanges as findSpanRanges
import app.core.support.isMostlyArabic as isScriptText
import app.compose.base.FontDefaults
import app.compose.base.FontDefaults.scaleToLarge as scriptFontSize
import app.compose.base.FontDefaults.scaleToExtraLarge as scriptLineHeight
import app.compose.base.debounceClick as simpleClickable

/**
 * Read once when the file is first loaded, in milliseconds; it is how long a press waits before it
 * is shown when a delay is needed.
 */
private val tapTimeout = ViewConfiguration.getTapTimeout().toLong()

@Composable
fun RichText(
    text: String,
    modifier: Modifier = Modifier,
    entities: List<TextEntityData> = emptyList(),
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    onClick: (() -> Unit)? = null,
    onLinkClick: (String, String) -> Unit = { _, _ -> },
    interactionSource: MutableInteractionSource? = null,
) {
    // Without entities no AnnotatedString is built and no span clicks are possible; the text
    // renders plainly.
    if (entities.isNotEmpty()) {
        var clickModifier: Modifier = Modifier
        if (onClick != null) {
            // Only added when onClick is given; the same lambda is also the fallback for taps that
            // land outside every annotation.
            clickModifier = clickModifier.simpleClickable(onClick)
        }
        // Only whether clickableSpans is empty matters here; its tags are not read again.
        val (annotatedString, clickableSpans) = getAnnotatedString(text, entities, style.fontSize)
        if (clickableSpans.isNotEmpty()) {
            // The color overrides the style only when specified; otherwise MaterialClickableText
            // falls back to LocalContentColor.
            MaterialClickableText(
                text = annotatedString,
                modifier = modifier.then(clickModifier),
                style = if (color != Color.Unspecified) style.copy(color = color) else style,
                softWrap = softWrap,
                overflow = overflow,
                maxLines = maxLines,
                onTextLayout = onTextLayout,
                interactionSource = interactionSource,
                onClick = { offset ->
                    val clickedSpan = annotatedString.getStringAnnotations(offset, offset).firstOrNull()
                    if (clickedSpan != null) {
                        // Text links carry their target; other spans pass the clicked text itself
                        val value = if (clickedSpan.tag == "TEXT_LINK") {
                            clickedSpan.item
                        } else {
                            // Uses the annotation's own range on the original text, e.g. an
                            // annotation over 4..9 passes the five characters at 4 to 8, not the
                            // annotation's stored item.
                            text.substring(clickedSpan.start, clickedSpan.end)
                        }
                        onLinkClick(clickedSpan.tag, value)
                    } else {
                        // A tap with no annotation under its offset falls back to the whole-text
                        // click.
                        onClick?.invoke()
                    }
                },
            )
        } else {
            // Entities with styling but no clickable tag need no pointer handling, so the styled
            // text goes to Text and color is passed straight through.
            Text(
                text = annotatedString,
                modifier = modifier,
                color = color,
                overflow = overflow,
                softWrap = softWrap,
                maxLines = maxLines,
                onTextLayout = onTextLayout,
                style = style,
            )
        }
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            style = style,
        )
    }
}

@Composable
fun MaterialClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource? = null,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onClick: (Int) -> Unit,
) {
    // Null until the first layout pass, so taps arriving before any layout are ignored.
    val layoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Holds the Press already emitted, so the later Release or Cancel can refer to that same
    // Press.
    val pressedInteraction = remember { mutableStateOf<PressInteraction.Press?>(null) }

    // Gives back a lambda, so the view hierarchy is walked at press time and not during
    // composition.
    val isScrollableComposeContainer = isComposeRootInScrollableContainer()

    val stateInScrollable = remember { mutableStateOf(true) }

    // Tells whether the press indication has to wait, as the text may be scrolled
    val composableIsInScrollContainer = rememberUpdatedState {
        stateInScrollable.value || isScrollableComposeContainer()
    }

    // Keyed on onClick, so the tap detector restarts with the new lambda when a different onClick
    // is passed.
    val pointerModifier = Modifier.pointerInput(onClick) {
        detectTapGestures(
            onPress = { offset ->
                if (interactionSource != null) {
                    // Runs on every press, but interactions are emitted only when a source was
                    // supplied.
                    handlePressInteraction(
                        offset,
                        interactionSource,
                        pressedInteraction,
                        composableIsInScrollContainer,
                    )
                }
            },
            onTap = { position ->
                layoutResultState.value?.let { layoutResult ->
                    onClick(layoutResult.getOffsetForPosition(position))
                }
            },
        )
    }

    // Unspecified style color falls back to LocalContentColor, as Material Text does; onTextLayout
    // stores the result before forwarding it so tap mapping uses the newest layout.
    BasicText(
        text = text,
        modifier = modifier.then(pointerModifier),
        style = if (style.color != Color.Unspecified) style else style.copy(color = LocalContentColor.current),
        onTextLayout = {
            layoutResultState.value = it
            onTextLayout(it)
        },
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        inlineContent = inlineContent,
    )
}

/** Emits press, release and cancel interactions for a press at [pressPoint]. */
private suspend fun PressGestureScope.handlePressInteraction(
    pressPoint: Offset,
    interactionSource: MutableInteractionSource,
    pressedInteraction: MutableState<PressInteraction.Press?>,
    delayPressInteraction: State<() -> Boolean>,
) {
    // The launched job is a child of this scope, so the function cannot return while it could
    // still emit a press.
    coroutineScope {
        val delayJob = launch {
            // Waiting the tap timeout lets a drag that becomes a scroll cancel the gesture before
            // any press is shown.
            if (delayPressInteraction.value()) {
                delay(tapTimeout)
            }
            val pressInteraction = PressInteraction.Press(pressPoint)
            interactionSource.emit(pressInteraction)
            pressedInteraction.value = pressInteraction
        }
        // True when the pointer lifts normally, false when the gesture is cancelled, for example
        // by a scroll taking it over.
        val success = tryAwaitRelease()
        // Still active means no Press was emitted yet; cancelAndJoin ensures the job cannot emit
        // one afterwards.
        if (delayJob.isActive) {
            delayJob.cancelAndJoin()
            // Released before the delay ran out: show a whole press at once
            if (success) {
                val pressInteraction = PressInteraction.Press(pressPoint)
                val releaseInteraction = PressInteraction.Release(pressInteraction)
                interactionSource.emit(pressInteraction)
                interactionSource.emit(releaseInteraction)
            }
        } else {
            // The Press was already shown, so it must be ended with a Release on success or a
            // Cancel otherwise.
            pressedInteraction.value?.let { pressInteraction ->
                val endInteraction = if (success) {
                    PressInteraction.Release(pressInteraction)
                } else {
                    PressInteraction.Cancel(pressInteraction)
                }
                interactionSource.emit(endInteraction)
            }
        }
        // Cleared in every case so the next press never ends an old interaction.
        pressedInteraction.value = null
    }
}

@Composable
private fun isComposeRootInScrollableContainer(): () -> Boolean {
    // LocalView is read during composition; only the parent walk is deferred into the lambda.
    val view = LocalView.current
    return {
        isViewInScrollableContainer(view)
    }
}

/** Detect if there is any scrollable container */
private fun isViewInScrollableContainer(view: View): Boolean {
    // Walks upward and stops at the first ViewGroup that asks to delay child pressed state; a null
    // or non-ViewGroup parent means the top was reached.
    var v: View = view
    while (true) {
        val parent = v.parent ?: return false
        if (parent !is ViewGroup) return false
        if (parent.shouldDelayChildPressedState()) return true
        v = parent
    }
}

/**
 * Builds an [AnnotatedString] of [text] styled by [entities], together with the tags
 * of its clickable spans.
 */
@Composable
fun getAnnotatedString(
    text: String,
    entities: List<TextEntityData>,
    fontSize: TextUnit,
): Pair<AnnotatedString, List<String>> {
    // One tag per clickable entity, duplicates included.
    val clickableTags = ArrayList<String>()
    var hasScriptEntity = false
    val builder = AnnotatedString.Builder()
    // The whole text is appended first, so entity offsets index straight into it.
    builder.append(text)

    val scriptRanges = ArrayList<SpanRange>()

    // Helper to add style
    fun addStyle(style: SpanStyle, start: Int, end: Int) {
        builder.addStyle(style, start, end)
    }

    // end is exclusive: offset 3 and length 4 cover characters 3 to 6; offsets past the text make
    // substring throw.
    for (entity in entities) {
        val start = entity.offset
        val end = entity.offset + entity.length

        // Types not listed, and spoiler, get no style but still take part in the script check
        // below.
        when (entity.type) {
            "bold" -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
            "italic" -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
            "underline" -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            "strikethrough" -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
            "code" -> addStyle(SpanStyle(fontFamily = FontFamily.Monospace), start, end)
            "spoiler" -> {}
            "mention", "hashtag" -> addStyle(SpanStyle(color = MaterialTheme.colorScheme.primary), start, end)
            "email" -> addStyle(
                SpanStyle(color = MaterialTheme.colorScheme.primary, fontStyle = FontStyle.Italic),
                start,
                end,
            )
            "url" -> {
                addStyle(SpanStyle(color = MaterialTheme.colorScheme.primary), start, end)
                // The tag list gets TEXT_LINK so the text becomes clickable, but the annotation is
                // tagged LINK, so a click passes tag LINK and the span's text to onLinkClick.
                clickableTags.add("TEXT_LINK")
                builder.addStringAnnotation("LINK", text.substring(start, end - 1), start, end)
            }
            "text_link" -> {
                addStyle(SpanStyle(color = MaterialTheme.colorScheme.primary), start, end)
                clickableTags.add("TEXT_LINK")
                // A missing url gives an empty item, and that item is what a click passes along
                // with the TEXT_LINK tag.
                builder.addStringAnnotation("TEXT_LINK", entity.url ?: "", start, end)
            }
            "phone_number" -> {
                addStyle(
                    SpanStyle(color = MaterialTheme.colorScheme.primary, fontFamily = FontFamily.Monospace),
                    start,
                    end,
                )
                clickableTags.add("PHONE")
                // On click RichText passes the text under the whole annotation range, not this
                // stored item.
                builder.addStringAnnotation("PHONE", text.substring(start, end - 1), start, end)
            }
        }

        val entityText = text.substring(start, end)
        if (isScriptText(entityText)) {
            // SpanRange keeps an inclusive end like findSpanRanges' ranges: offset 3, length 4
            // becomes SpanRange(3, 6), styled later over 3 until 7.
            scriptRanges.add(SpanRange(start, end - 1))
            hasScriptEntity = true
        }
    }

    // Without a matching entity the whole text is searched
    if (!hasScriptEntity) {
        // Only used when no entity held script text, so entity ranges and ranges found in the
        // whole text are never mixed.
        for (range in findSpanRanges(text)) {
            scriptRanges.add(SpanRange(range.start, range.endInclusive))
        }
    }

    if (scriptRanges.isNotEmpty()) {
        val sizeForScript = scriptFontSize(fontSize)
        val lineHeightForScript = scriptLineHeight(fontSize)
        // With an unspecified base size only the font family changes, and no scaled size is
        // applied.
        val scriptStyle = if (fontSize != TextUnit.Unspecified) {
            SpanStyle(fontSize = sizeForScript, fontFamily = FontDefaults.defaultFonts)
        } else {
            SpanStyle(fontFamily = FontDefaults.defaultFonts)
        }
        for (range in scriptRanges) {
            builder.addStyle(scriptStyle, range.start, range.end + 1)
            // Each script range is also right aligned, with the scaled line height, as a paragraph
            // of its own.
            builder.addStyle(
                ParagraphStyle(textAlign = TextAlign.Right, lineHeight = lineHeightForScript),
                range.start,
                range.end + 1,
            )
        }
    }

    // The tags tell RichText whether the clickable path is needed.
    return builder.toAnnotatedString() to clickableTags
}
