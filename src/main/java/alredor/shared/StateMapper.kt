/*
 * Reduces a PremiumState to a UserStateContract model that carries only its error value.
 */
package alredor.shared

import app.broadcast.PremiumState

object StateMapper : kotlin.jvm.functions.Function1<PremiumState, UserStateContract.Model> {

    override fun invoke(it: PremiumState): UserStateContract.Model {
        return UserStateContract.Model(it.error)
    }
}
