package app.observable

import observers.PostStats
import reactive.Observable
import reactive.Observer
import reactive.PostUser

/** Stateful observable that tracks whether it still accepts events. */
interface Subject : PostStats, PostUser, Observable, Observer {
    /** Subject status defines completion state and whether new events will be rejected. */
    val status: Status

    /** Status of a subject. */
    sealed class Status {
        /** Indicates subject is currently accepting [onNext] events. */
        object Active : Subject.Status()

        /** Indicates subject has completed and sends `onComplete` to subsequent observers. */
        object Completed : Subject.Status()

        /**
         * Indicates subject has terminated with [error]; subsequent observers receive `onError`.
         */
        data class Error(
            val error: Throwable
        ) : Subject.Status()
    }
}
