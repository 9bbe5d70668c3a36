/*
 * Wraps a BitmapDrawable and forwards nearly every Drawable call to it, while reporting the width
 * and height given at construction through SelectionState. Drawing, state, tint, alpha, bounds and
 * hotspot all act on the inner drawable, so it holds the real state, and the intrinsic size still
 * comes from the bitmap. Invalidation and scheduling raised by the inner drawable are routed back
 * through the wrapper's own callback, so whoever attached to the wrapper is notified as if the
 * wrapper itself changed.
 */
package app.image

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Insets
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class SizedBitmapDrawable(
    private val drawable: BitmapDrawable,
    override val width: Int,
    override val height: Int,
) : Drawable(), SelectionState {

    private val bitmap: Bitmap = drawable.bitmap

    /**
     * Re-targets the inner drawable's callbacks at the wrapper: invalidation becomes the wrapper's
     * invalidateSelf, and scheduling passes the wrapper as the drawable; with no callback set on
     * the wrapper, scheduling calls do nothing.
     */
    private val wrappedCallback = object : Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidateSelf()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            this@SizedBitmapDrawable.callback?.scheduleDrawable(this@SizedBitmapDrawable, what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            this@SizedBitmapDrawable.callback?.unscheduleDrawable(this@SizedBitmapDrawable, what)
        }
    }

    /**
     * Must follow the wrappedCallback declaration, because Kotlin runs property initializers and
     * init blocks in order, and an earlier init would assign null.
     */
    init {
        drawable.callback = wrappedCallback
    }

    override fun applyTheme(t: Resources.Theme) {
        drawable.applyTheme(t)
    }

    override fun canApplyTheme(): Boolean {
        return drawable.canApplyTheme()
    }

    override fun clearColorFilter() {
        drawable.clearColorFilter()
    }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }

    override fun getAlpha(): Int {
        return drawable.alpha
    }

    /**
     * Returns the wrapper's own callback, not the inner drawable's, which init set to
     * wrappedCallback.
     */
    override fun getCallback(): Callback? {
        return super.getCallback()
    }

    override fun getChangingConfigurations(): Int {
        return drawable.changingConfigurations
    }

    /**
     * The inner drawable's constant state, so a drawable created from it is a plain BitmapDrawable
     * without the fixed width and height.
     */
    override fun getConstantState(): ConstantState? {
        return drawable.constantState
    }

    override fun getCurrent(): Drawable {
        return drawable.current
    }

    override fun getDirtyBounds(): Rect {
        return drawable.dirtyBounds
    }

    override fun getHotspotBounds(outRect: Rect) {
        drawable.getHotspotBounds(outRect)
    }

    override fun getIntrinsicHeight(): Int {
        return drawable.intrinsicHeight
    }

    /**
     * Taken from the bitmap and resources, independent of the width and height properties.
     */
    override fun getIntrinsicWidth(): Int {
        return drawable.intrinsicWidth
    }

    override fun getLayoutDirection(): Int {
        return drawable.layoutDirection
    }

    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun getOpticalInsets(): Insets {
        return drawable.opticalInsets
    }

    override fun getOutline(outline: Outline) {
        drawable.getOutline(outline)
    }

    override fun getPadding(padding: Rect): Boolean {
        return drawable.getPadding(padding)
    }

    override fun getState(): IntArray {
        return drawable.state
    }

    override fun getTransparentRegion(): Region? {
        return drawable.transparentRegion
    }

    override fun hasFocusStateSpecified(): Boolean {
        return drawable.hasFocusStateSpecified()
    }

    /**
     * Goes to the wrapper's callback; invalidations from the inner drawable arrive here through
     * wrappedCallback.
     */
    override fun invalidateSelf() {
        super.invalidateSelf()
    }

    override fun isAutoMirrored(): Boolean {
        return drawable.isAutoMirrored
    }

    override fun isFilterBitmap(): Boolean {
        return drawable.isFilterBitmap
    }

    override fun isProjected(): Boolean {
        return drawable.isProjected
    }

    override fun isStateful(): Boolean {
        return drawable.isStateful
    }

    override fun jumpToCurrentState() {
        drawable.jumpToCurrentState()
    }

    /**
     * Returns the inner drawable's mutated result rather than the wrapper, so a caller that keeps
     * the returned object loses the wrapper.
     */
    override fun mutate(): Drawable {
        return drawable.mutate()
    }

    override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean {
        return drawable.onLayoutDirectionChanged(layoutDirection)
    }

    /**
     * The inner drawable schedules through its callback, wrappedCallback, which hands the runnable
     * to the wrapper's callback with the wrapper named as the drawable.
     */
    override fun scheduleSelf(what: Runnable, time: Long) {
        drawable.scheduleSelf(what, time)
    }

    /**
     * Alpha is stored only on the inner drawable, and getAlpha reads it back from there.
     */
    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setAutoMirrored(mirrored: Boolean) {
        drawable.isAutoMirrored = mirrored
    }

    /**
     * Both setBounds overloads move only the inner drawable's bounds. The wrapper's own bounds,
     * read through the final getBounds, stay as they were, while draw and getDirtyBounds use the
     * inner bounds.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        drawable.setBounds(left, top, right, bottom)
    }

    override fun setBounds(bounds: Rect) {
        drawable.bounds = bounds
    }

    override fun setChangingConfigurations(configs: Int) {
        drawable.changingConfigurations = configs
    }

    override fun setColorFilter(filter: ColorFilter?) {
        drawable.colorFilter = filter
    }

    override fun setDither(dither: Boolean) {
        drawable.setDither(dither)
    }

    override fun setFilterBitmap(filter: Boolean) {
        drawable.isFilterBitmap = filter
    }

    override fun setHotspot(x: Float, y: Float) {
        drawable.setHotspot(x, y)
    }

    override fun setHotspotBounds(left: Int, top: Int, right: Int, bottom: Int) {
        drawable.setHotspotBounds(left, top, right, bottom)
    }

    /**
     * Returns whether the inner drawable's state changed; getState also reads the state back from
     * the inner drawable.
     */
    override fun setState(stateSet: IntArray): Boolean {
        return drawable.setState(stateSet)
    }

    override fun setTint(tintColor: Int) {
        drawable.setTint(tintColor)
    }

    override fun setTintBlendMode(blendMode: BlendMode?) {
        drawable.setTintBlendMode(blendMode)
    }

    override fun setTintList(tint: ColorStateList?) {
        drawable.setTintList(tint)
    }

    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        drawable.setTintMode(tintMode)
    }

    /**
     * The return value comes from the inner drawable; the wrapper's own visibility flag, read by
     * isVisible, is left unchanged.
     */
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        return drawable.setVisible(visible, restart)
    }

    /**
     * Reaches the wrapper's callback by the same path as scheduleSelf.
     */
    override fun unscheduleSelf(what: Runnable) {
        drawable.unscheduleSelf(what)
    }
}
