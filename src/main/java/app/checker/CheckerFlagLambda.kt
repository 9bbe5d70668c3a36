/*
 * Function object returning listState.d() unchanged, callable wherever () -> Boolean is expected.
 */
package app.checker

import a0.a0_2

internal class CheckerFlagLambda(
    private val listState: a0_2,
) : () -> Boolean {
    override fun invoke(): Boolean = listState.d()
}
