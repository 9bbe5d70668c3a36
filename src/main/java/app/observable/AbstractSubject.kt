/*
 * Routes every subject event, whether plain values, errors, subscriptions or unsubscriptions,
 * through one queue whose handler is dispatch, so observer-list changes and emissions are applied
 * by that handler. Subclasses call subscribeTo for a CompositeDisposable and then enqueueNext;
 * when the subscription is handled, an Unsubscriber is added to that composite so disposing it
 * enqueues the observer's removal. Status starts Active and values reach observers only while it
 * stays Active. A subscriber arriving after termination gets onComplete or onError at once instead
 * of being registered. The open hooks let subclasses react to additions, removals, emissions and
 * status changes.
 */
package app.observable

import disposables.CompositeDisposable
import disposables.Disposable
import observers.AdSessionListener
import queues.Queue
import queues.QueueBase
import reactive.LoginComponent
import state.StateHolder
import java.util.concurrent.atomic.AtomicBoolean

/** Abstract base for synchronous subject implementations. */
abstract class AbstractSubject : Subject {
    private val queue: Queue =
        object : QueueBase() {
            override fun handle(value: Any?): Boolean {
                // dispatch returns true for every input.
                return dispatch(value)
            }
        }

    private val state = StateHolder<Subject.Status>(Subject.Status.Active)
    override val status: Subject.Status
        get() = state.get()

    override fun onNext(value: Any?) {
        // Plain values go in unwrapped; dispatch treats anything that is not an Event as a value
        // to emit.
        queue.accept(value)
    }

    override fun onError(error: Throwable) {
        // Wrapped so dispatch can tell an error apart from an ordinary value.
        queue.accept(Event.ErrorEvent(error))
    }

    /** Override it to respond when an observer is added. */
    protected open fun onObserverAdded(
        observer: AdSessionListener,
        value: Any?
    ) {
    }

    /** Override it to respond when an observer is removed. */
    protected open fun onObserverRemoved(observer: AdSessionListener) {
    }

    /** Override it to respond when any value is emitted to observers. */
    protected open fun onEmit(value: Any?) {
    }

    /** Override it to be notified when subject's status (and hence [isActive]) has changed. */
    protected open fun onStatusChanged(value: Subject.Status) {
    }

    /**
     * Attaches this component to a new composite; returns null if that composite is already disposed.
     */
    protected fun LoginComponent.subscribeTo(): CompositeDisposable? {
        val disposable = CompositeDisposable()
        this.attachTo(disposable)
        return if (disposable.isDisposed) null else disposable
    }

    /** Enqueues the subscription of [observer], bound to [disposable]. */
    protected fun enqueueNext(
        observer: AdSessionListener,
        disposable: CompositeDisposable,
        value: Any?
    ) {
        // Registration is deferred to the queue, and the disposable is checked again when the
        // event is handled.
        queue.accept(Event.SubscribeEvent(observer, disposable, value))
    }

    /** Sets [status] and notifies [onStatusChanged]. */
    protected open fun setStatus(value: Subject.Status) {
        state.set(value)
        // The hook runs after the state is stored, so reading status inside it gives the new
        // value.
        onStatusChanged(value)
    }

    /** Dispatches event to proper actions. */
    private fun dispatch(value: Any?): Boolean {
        if (value is Event) {
            when (value) {
                is Event.SubscribeEvent ->
                    subscribeObserver(
                        value.observer,
                        value.disposable,
                        value.value
                    )

                is Event.UnsubscribeEvent ->
                    removeObserver(value.observer)

                is Event.ErrorEvent -> emitError(value.error)
            }
        } else {
            emitNext(value)
        }
        return true
    }

    private fun emitError(error: Throwable) {
        // Only the first error while Active takes effect: after it the status is Error, so a
        // second onError is ignored.
        if (isActive()) {
            // Status is set before observers hear the error, so an observer reading status sees
            // Error.
            setStatus(Subject.Status.Error(error))
            for (observer in observers) {
                observer.onError(error)
            }
        }
    }

    private fun emitNext(value: Any?) {
        if (isActive()) {
            // The subclass hook sees each value before any observer does.
            onEmit(value)
            for (observer in observers) {
                observer.onNext(value)
            }
        }
    }

    private fun subscribeObserver(
        observer: AdSessionListener,
        disposable: CompositeDisposable,
        value: Any?
    ) {
        // A composite disposed before this event was handled registers nothing.
        if (disposable.isDisposed) {
            return
        }

        // Local class capturing observer; the inherited AtomicBoolean is the disposed flag.
        class Unsubscriber : AtomicBoolean(), Disposable {
            override fun dispose() {
                // compareAndSet lets only the first dispose enqueue an UnsubscribeEvent; repeated
                // calls do nothing.
                if (compareAndSet(false, true)) {
                    queue.accept(
                        Event.UnsubscribeEvent(observer)
                    )
                }
            }

            override val isDisposed: Boolean
                get() = get()
        }

        // Added before registration, so disposing the composite later enqueues this observer's
        // removal.
        disposable.add(Unsubscriber())
        val status = status
        if (status == Subject.Status.Active) {
            observers.add(observer)
            onObserverAdded(observer, value)
        } else if (status == Subject.Status.Completed) {
            observer.onComplete()
        } else if (status is Subject.Status.Error) {
            observer.onError((status as Subject.Status.Error).error)
        }
    }

    private fun removeObserver(observer: AdSessionListener) {
        // ArrayList.remove drops one occurrence, so an observer subscribed twice needs two
        // unsubscribes to stop receiving events.
        observers.remove(observer)
        onObserverRemoved(observer)
    }

    private sealed class Event {
        class SubscribeEvent(
            val observer: AdSessionListener,
            val disposable: CompositeDisposable,
            val value: Any?
        ) : AbstractSubject.Event()

        class UnsubscribeEvent(
            val observer: AdSessionListener
        ) :
            AbstractSubject.Event()

        class ErrorEvent(
            val error: Throwable
        ) : AbstractSubject.Event()
    }

    /**
     * Changed only by subscribeObserver and removeObserver, both reached through dispatch.
     */
    private val observers: java.util.ArrayList<AdSessionListener> = java.util.ArrayList<AdSessionListener>()
}
