package app.checker

import a0.a0_2

internal class ZeroCountLambda(
    private val listState: a0_2,
) : () -> Boolean {
    /**
     * True only when listState.r() returns exactly 0.
     */
    override fun invoke(): Boolean = listState.r() == 0
}
