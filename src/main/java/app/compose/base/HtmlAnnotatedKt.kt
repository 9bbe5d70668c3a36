/*
 * Converts an HTML string into a Compose AnnotatedString. The HTML is parsed into an Android
 * Spanned, its plain text is appended once, and each recognised span is copied over at the same
 * offsets as a SpanStyle or a link annotation. Ranges reported by mergeArabicRanges then get the
 * default font family, a larger size when the base size is known, and a right-aligned paragraph
 * style. Span kinds the when does not list are skipped.
 */
package app.compose.base

import android.graphics.Typeface
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.core.text.HtmlCompat
import app.backpress.SpanRange
import app.core.support.mergeArabicRanges

/**
 * Link targets are stored under the "TEXT_LINK" string annotation tag, so a tap handler has to
 * look them up by that tag and the tapped offset.
 */
fun htmlToAnnotatedString(
    text: String,
    linkColor: Color,
    textSize: TextUnit
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // Legacy mode separates block elements with blank lines, and every offset used below refers to
    // this Spanned text, not to the HTML source.
    val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    // Asking for Any returns every span of every type; the when below keeps only the kinds it
    // knows.
    val spans = spanned.getSpans(0, spanned.length, Any::class.java)
    val plainText = spanned.toString()
    // The text goes in before any style, so span offsets taken from the Spanned line up with the
    // builder's text, which starts at 0.
    builder.append(plainText)

    spans.forEach { span ->
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        when (span) {
            is SuperscriptSpan -> builder.addStyle(
                style = SpanStyle(
                    baselineShift = BaselineShift.Superscript,
                ),
                start = start,
                end = end
            )
            is StrikethroughSpan -> {
                builder.addStyle(
                    style = SpanStyle(
                        textDecoration = TextDecoration.LineThrough
                    ),
                    start = start,
                    end = end
                )
            }
            is UnderlineSpan -> {
                builder.addStyle(
                    style = SpanStyle(
                        textDecoration = TextDecoration.Underline
                    ),
                    start = start,
                    end = end
                )
            }
            is StyleSpan -> when (span.style) {
                // Only the four Typeface style constants are mapped; NORMAL adds an empty
                // SpanStyle, which changes nothing.
                Typeface.BOLD -> {
                    builder.addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        ),
                        start = start,
                        end = end
                    )
                }
                Typeface.ITALIC -> {
                    builder.addStyle(
                        style = SpanStyle(
                            fontStyle = FontStyle.Italic
                        ),
                        start = start,
                        end = end
                    )
                }

                Typeface.BOLD_ITALIC -> {
                    builder.addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Italic
                        ),
                        start = start,
                        end = end
                    )
                }

                Typeface.NORMAL -> builder.addStyle(
                    style = SpanStyle(),
                    start = start,
                    end = end
                )
                else -> {}
            }
            is TypefaceSpan -> {
                // Any TypefaceSpan becomes monospace, whatever family it names.
                builder.addStyle(
                    style = SpanStyle(
                        fontFamily = FontFamily.Monospace
                    ),
                    start = start,
                    end = end
                )
            }
            is URLSpan -> {
                // An AnnotatedString style cannot carry a link target, so the URL is kept as an
                // annotation over the same range as the colour.
                builder.addStringAnnotation(
                    tag = "TEXT_LINK",
                    annotation = span.url,
                    start = start,
                    end = end
                )
                builder.addStyle(
                    style = SpanStyle(
                        color = linkColor
                    ),
                    start = start,
                    end = end
                )
            }
        }
    }

    // The code treats each range's last offset as inclusive, which is why the styles below pass
    // end + 1; for example, a range of 4..9 styles offsets 4 through 9 and passes 10 as the end.
    val lastRange = mergeArabicRanges(plainText)
        .map { range ->
            SpanRange(range.first.toInt(), range.last.toInt())
        }

    if (lastRange.isNotEmpty()) {
        // Glyph size and line height come from two different scalings of the same base size; the
        // line height is applied even when the check below leaves the font size unset.
        val arabicTextSize = FontDefaults.scaleToLarge(textSize)
        val actualSpanSize = FontDefaults.scaleToExtraLarge(textSize)
        // Arabic ranges only get a larger font size when the base size is specified
        val spanStyle = if(textSize != TextUnit.Unspecified) SpanStyle(
            fontSize = arabicTextSize,
            fontFamily = FontDefaults.defaultFonts
        ) else SpanStyle(fontFamily = FontDefaults.defaultFonts)

        lastRange.forEach { range ->
            builder.addStyle(
                style = spanStyle,
                start = range.start,
                end = range.end + 1
            )

            val arabicSpan = TextAlign.Right

            // Compose lays out each ParagraphStyle range as its own paragraph, so every Arabic
            // range sits on its own right-aligned lines with line height actualSpanSize.
            builder.addStyle(
                style = ParagraphStyle(
                    textAlign = arabicSpan,
                    lineHeight = actualSpanSize,
                ),
                start = range.start,
                end = range.end + 1
            )
        }
    }

    return builder.toAnnotatedString()
}
