/*
 * Applies a one-dimensional decay model to every component of an animation vector. Each method
 * walks the components, passes the matching initial value and velocity entries to decayParams, and
 * stores the scalar results in a vector that this object keeps. Those vectors are built from the
 * first initialValue seen and then reused, so each call overwrites the vector returned by the
 * previous call of the same kind.
 */
package app.animation

import kotlin.math.max

class VectorDecayAnimation(
    private val decayParams: DecayParams
) : DecayAnimationSpec {
    override val friction = decayParams.friction

    // Result vectors are created on first use and reused for later calls
    private var valueVector: AnimationVector? = null
    /**
     * getDurationNanos and getVelocityFromNanos share this vector; the duration method reads only
     * its size.
     */
    private var velocityVector: AnimationVector? = null
    private var targetVector: AnimationVector? = null

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        // The component count is fixed by the first initialValue, so later inputs need at least
        // that many entries.
        if (valueVector == null) {
            valueVector = AnimationVectors.zeroVectorOf(initialValue)
        }
        val result = valueVector!!
        for (i in 0 until result.size) {
            result.set(
                index = i,
                value = decayParams.getValueFromNanos(
                    playTimeNanos = playTimeNanos,
                    initialValue = initialValue.get(i),
                    initialVelocity = initialVelocity.get(i)
                )
            )
        }
        // This is the same instance every call, so copy it before keeping it past the next call.
        return result
    }

    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
    ): Long {
        if (velocityVector == null) {
            velocityVector = AnimationVectors.zeroVectorOf(initialValue)
        }
        // The result is the longest component duration, so components needing 200 ms and 350 ms
        // give 350 ms, and zero components give 0.
        var maxDuration = 0L
        for (i in 0 until velocityVector!!.size) {
            maxDuration = max(
                maxDuration,
                decayParams.getDurationNanos(
                    initialValue = initialValue.get(i),
                    initialVelocity = targetValue.get(i)
                )
            )
        }
        return maxDuration
    }

    override fun getTargetValue(
        initialValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        if (targetVector == null) {
            targetVector = AnimationVectors.zeroVectorOf(initialValue)
        }
        // A target depends only on the initial value and velocity, so no play time is passed.
        val result = targetVector!!

        for (i in 0 until result.size) {
            result.set(
                index = i,
                value = decayParams.getTargetValue(
                    initialValue = initialValue.get(i),
                    initialVelocity = initialVelocity.get(i)
                )
            )
        }
        return result
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        if (velocityVector == null) {
            velocityVector = AnimationVectors.zeroVectorOf(initialValue)
        }
        val result = velocityVector!!
        for (i in 0 until result.size) {
            result.set(
                index = i,
                value = decayParams.getVelocityFromNanos(
                    playTimeNanos = playTimeNanos,
                    initialValue = initialValue.get(i),
                    initialVelocity = initialVelocity.get(i)
                )
            )
        }
        return result
    }
}
