// A plain stand-in for the unserved mvikotlin-extensions-reaktive library, not the real library: only the
// members this app calls, built on the MVIKotlin core Store API and Reaktive.
package com.arkivanov.mvikotlin.extensions.reaktive

import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.Store
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observable

/** The store's labels as an Observable: each subscriber subscribes to the store and disposes that subscription. */
val <Label : Any> Store<*, *, Label>.labels: Observable<Label>
    get() = observable { emitter ->
        val subscription = labels(observer(onComplete = emitter::onComplete, onNext = emitter::onNext))
        emitter.setDisposable(Disposable(subscription::dispose))
    }

/** The store's states as an Observable: the current state first, then each new one, as the store's own states call. */
val <State : Any> Store<*, State, *>.states: Observable<State>
    get() = observable { emitter ->
        val subscription = states(observer(onComplete = emitter::onComplete, onNext = emitter::onNext))
        emitter.setDisposable(Disposable(subscription::dispose))
    }
