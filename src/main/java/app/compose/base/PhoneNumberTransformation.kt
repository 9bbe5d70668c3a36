/*
 * Adapts the phone formatter to Compose's VisualTransformation: filter formats the text and
 * returns an offset mapping that forwards to the same formatter, so lookups read the maps built by
 * that filter call.
 */
package app.compose.base

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneNumberTransformation(prefix: String) : VisualTransformation {
    /**
     * Created on first filter; this one formatter and its mapping state belong to this
     * transformation.
     */
    private val formatterLazy: Lazy<Transformer> = lazy { createFormatter(prefix) }
    private val formatter: Transformer by formatterLazy
    private val validatorLazy: Lazy<StringMatcher> = lazy { createValidator() }
    /**
     * Built on first access and exposed for checking the complete number.
     */
    val validator: StringMatcher by validatorLazy

    override fun filter(text: AnnotatedString): TransformedText {
        val formatted = formatter.format(text.text)
        return TransformedText(
            text = AnnotatedString(formatted),
            offsetMapping = object : OffsetMapping {
                override fun transformedToOriginal(i: Int): Int = formatter.transformedToOriginal(i)
                override fun originalToTransformed(i: Int): Int = formatter.originalToTransformed(i)
            },
        )
    }
}
