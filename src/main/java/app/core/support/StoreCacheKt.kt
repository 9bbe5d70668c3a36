/*
 * Returns the store kept in an InstanceKeeper under a key, calling the factory and storing the
 * result in a StoreHolder only when that key has nothing yet.
 */
package app.core.support

import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.mvikotlin.core.store.Store

fun <T : Store<*, *, *>> InstanceKeeper.getOrCreateStore(key: Any, factory: () -> T): T {
    val get: InstanceKeeper.Instance? = get(key)
    val t: StoreHolder<T>
    if (get == null) {
        val s2: T = factory()
        val value = StoreHolder(s2)
        put(key, value)

        t = value
    } else {

        // Whatever sits under this key is assumed to be a StoreHolder; any other instance type
        // under the same key throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        t = (get as StoreHolder<T>);
    }
    return t.store;
}

/**
 * Keys the store by its class T.
 */
inline fun <reified T : Store<*, *, *>> InstanceKeeper.getOrCreateStore(noinline factory: () -> T): T =
    getOrCreateStore(T::class, factory)
