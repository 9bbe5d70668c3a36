package app.greeting.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import alredor.shared.app.greeting.GreetingEditView
import app.compose.base.getShareUri
import app.settings.getImagesDir
import textstyle.ColorModel
import textstyle.TextAlignment
import textstyle.TextEntry
import java.io.File

/** An ARGB colour as the editor's model: its RGB as hex and its alpha as a fraction. */
internal fun textColorFromArgb(argb: Int): ColorModel =
    ColorModel(String.format("#%06x", argb and 0xffffff), (argb ushr 24) / 255f)

internal fun colorModelOf(color: Color): ColorModel = textColorFromArgb(color.toArgb())

internal fun ColorModel.toColor(): Color = Color(android.graphics.Color.parseColor(hex)).copy(alpha = alpha)

internal fun MutableState<Color>.getColorState(): Color = value

internal fun MutableState<Boolean>.setPromoVisible(visible: Boolean) {
    value = visible
}

internal fun MutableState<Boolean>.setSharing(sharing: Boolean) {
    value = sharing
}

internal fun MutableState<(() -> Bitmap?)?>.getBitmapProvider(): (() -> Bitmap?)? = value

/** The editor's model held by the screen's state; it is there once the editor shows. */
internal fun State<*>.getEditorState(): GreetingEditView.Model = value as GreetingEditView.Model

/** The card's message, sent beside its image. */
internal val GreetingEditView.Model.shareText: String
    get() = extraText

/** Hands the image, with [text], to the share sheet. */
internal fun Context.shareBitmap(bitmap: Bitmap, text: String) {
    File(getImagesDir()).mkdirs()
    val intent = Intent(Intent.ACTION_SEND)
        .setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, getShareUri(this, bitmap))
        .putExtra(Intent.EXTRA_TEXT, text)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, null))
}

/** The font of that name on the device; without a name, or for a font it lacks, its default. */
internal fun fontFamilyOf(name: String): FontFamily =
    if (name.isBlank()) FontFamily.Default else FontFamily(Typeface.create(name, Typeface.NORMAL))

/** How a placed text is drawn. */
internal fun TextEntry.textStyle(): TextStyle = TextStyle(
    color = color.toColor(),
    fontSize = size.sp,
    fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
    fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal,
    fontFamily = fontFamilyOf(fontName),
    textDecoration = if (underline) TextDecoration.Underline else null,
    textAlign = when (align) {
        TextAlignment.Left -> TextAlign.Left
        TextAlignment.Center -> TextAlign.Center
        TextAlignment.Right -> TextAlign.Right
        TextAlignment.Justify -> TextAlign.Justify
    },
    shadow = if (shadow > 0f) Shadow(Color.Black, Offset(shadow / 2f, shadow / 2f), shadow) else null,
)

/** One row of the font list: the font's name in that font, bold for the font of the text being edited. */
@Composable
internal fun showFontPresentation(
    fontName: String,
    entry: TextEntry,
    entryState: MutableState<TextEntry>,
    resolver: FontFamily.Resolver,
    modifier: Modifier,
) {
    Text(
        text = fontName,
        modifier = modifier,
        fontFamily = fontFamilyOf(fontName),
        fontWeight = if (entryState.value.fontName == fontName) FontWeight.Bold else FontWeight.Normal,
    )
}
