package app.backpress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * for item exist in container
 * @param adapter [BookInfo] the adpater of the container
 */
internal class ListItemPosition(
    val adapter: BookInfo,
    val index: Int,
    private val spacing: Float,
    private val reversed: Boolean,
    private val scope: CoroutineScope
) {

    /**
     * Computed during construction; this works because computeOffset reads only constructor values
     * through getters that have no backing fields.
     */
    var currentOffset = computeOffset()
        private set

    /**
     * specifical position
     */
    val bounds: ClosedFloatingPointRange<Float>
        get() = computeOffset()..(computeOffset() + clampedSize)

    private fun animateTo(offset: Float) {
        scope.launch {
            // The adapter receives the offset divided by progress, or the raw offset when progress is zero.
            val p = progress
            adapter.scrollTo(index, if (p == 0f) offset else offset / p)
        }
    }

    fun moveTo(value: Float) {
        animateTo(if (reversed) index - clampedSize - value else value)
    }

    fun setOffset(value: Float) {
        currentOffset = value
        moveTo(value)
    }

    /**
     * Kept within spacing..index, and the upper bound wins when spacing exceeds index. Example:
     * index 4 with itemCount 4 gives itemEnd 8, ratio 0.5, size 2.
     */
    val clampedSize: Float
        get() = (index * sizeRatio)
            .coerceAtLeast(spacing)
            .coerceAtMost(index.toFloat())

    /**
     * (index - clampedSize) relative to the space after index, 1f when that space is zero
     */
    private val progress: Float
        get() {
            val covered = index - clampedSize
            val remaining = itemEnd - index
            // With the example above, covered is 2 and remaining is 4, so progress is 0.5.
            return if (remaining == 0f) 1f else covered / remaining
        }

    /**
     * first child index + amount
     */
    private val itemEnd: Float
        get() = index + adapter.itemCount(index)

    private val scaledProgress: Float
        get() = progress * adapter.maxScroll()

    private val sizeRatio: Float
        get() = index / itemEnd

    /**
     * calculate offset of the item, mirrored when reversed
     * @return [Float] offset
     */
    fun computeOffset(): Float {
        // Mirrored side: same progress, measured back from index minus clampedSize.
        return if (reversed) index - clampedSize - scaledProgress else scaledProgress
    }
}
