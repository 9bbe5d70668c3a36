// A plain stand-in for the unserved mvikotlin-extensions-reaktive library, not the real library: only the
// members this app calls, built on the MVIKotlin core Binder API and Reaktive.
package com.arkivanov.mvikotlin.extensions.reaktive

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.binder.attachTo
import com.arkivanov.mvikotlin.core.store.Store
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe

interface BindingsBuilder {

    infix fun <T> Observable<T>.bindTo(consumer: Consumer<T>)

    infix fun <T : Any> Observable<T>.bindTo(store: Store<T, *, *>)
}

/**
 * Builds a Binder from the bindings declared in [builder] and attaches it to [lifecycle]: every binding is
 * subscribed when the binder starts and disposed when it stops, as [mode] says.
 */
fun bind(lifecycle: Lifecycle, mode: BinderLifecycleMode, builder: BindingsBuilder.() -> Unit): Binder =
    BuilderBinder().also(builder).attachTo(lifecycle, mode)

private class BuilderBinder : BindingsBuilder, Binder {

    private val bindings = ArrayList<Binding<*>>()
    private var disposables: CompositeDisposable? = null

    override fun <T> Observable<T>.bindTo(consumer: Consumer<T>) {
        bindings += Binding(this, consumer::onNext)
    }

    override fun <T : Any> Observable<T>.bindTo(store: Store<T, *, *>) {
        bindings += Binding(this, store::accept)
    }

    override fun start() {
        val composite = CompositeDisposable()
        disposables = composite
        bindings.forEach { composite.add(it.subscribe()) }
    }

    override fun stop() {
        disposables?.dispose()
        disposables = null
    }
}

private class Binding<T>(private val source: Observable<T>, private val consumer: (T) -> Unit) {

    fun subscribe(): Disposable = source.subscribe(onNext = consumer)
}
