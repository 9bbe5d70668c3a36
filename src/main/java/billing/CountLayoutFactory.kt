/*
 * Builds a BrandHeaderView for a context using the stored dark flag, with layout params that fill
 * the parent in both width and height.
 */
package billing

import android.content.Context
import android.view.ViewGroup

internal class CountLayoutFactory(private val dark: Boolean) : (Context) -> BrandHeaderView {
    override fun invoke(context: Context): BrandHeaderView =
        BrandHeaderView(
            context,
            dark,
        ).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
        }
}
