/*
 * Fills a brand header view with the scaled logo, pixel text sizes, a count fraction whose
 * numerator is highlighted, and a localized total line.
 */
package billing

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.resources.LocalizedStrings
import app.platform.R

internal class CountLayoutBinder(private val largeSize: Float, private val smallSize: Float, private val count: Int, private val total: Int, private val logoSize: Int) :
    (BrandHeaderView) -> Unit {
    override fun invoke(layout: BrandHeaderView) {
        val drawable = ContextCompat.getDrawable(layout.context, R.drawable.logo)

        // A missing drawable leaves the logo image untouched.
        if (drawable != null) {
            val bitmap = Bitmap.createScaledBitmap(toBitmap(drawable), logoSize, logoSize, true)

            layout.imageLogo.setImageBitmap(bitmap)
        }
        layout.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtDigit.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize)
        // Numerator wraps around total: count 37 with total 33 shows 4/33, and a total of zero
        // makes the remainder throw ArithmeticException.
        val digit = (count % total).toString()
        val str = "$digit/$total"
        val spanBold = StyleSpan(Typeface.BOLD)
        val color = ContextCompat.getColor(layout.context, R.color.digit_highlight)
        val spanColor = ForegroundColorSpan(color)
        layout.txtDigit.text = SpannableStringBuilder(str).apply {
            // Both spans cover only the numerator characters, so the slash and total keep the
            // default style.
            setSpan(spanColor, 0, digit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(spanBold, 0, digit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // Unlike the fraction, this line formats the unwrapped count into the localized label.
        layout.txtTotal.text = LocalizedStrings.getFormattedText(LocalizedStrings.calendarStringsDefault.locale(), LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.totalCountLabel()), count)
    }
}
