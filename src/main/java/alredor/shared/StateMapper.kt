package alredor.shared

import app.broadcast.PremiumState

object StateMapper : kotlin.jvm.functions.Function1<PremiumState, UserStateContract.ErrorModel> {

    override fun invoke(it: PremiumState): UserStateContract.ErrorModel {
        // Only the error field of the store state reaches the UI model.
        return UserStateContract.ErrorModel(it.error)
    }
}
