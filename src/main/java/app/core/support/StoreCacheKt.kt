package app.core.support

import k9.c_2
import r9.e_2

/**
 * Runs factory only when nothing is stored under key; later calls return the same store.
 */
fun c_2.getOrCreateStore(key: Any, factory: () -> e_2): e_2 {
    val get: c_2.a_2? = get(key)
    val t: StoreHolder
    if (get == null) {
        val s2: e_2 = factory()
        val value = StoreHolder(s2)
        a(key, value)

        t = value
    } else {

        // Assumes any entry under key is a StoreHolder, else this cast throws.
        t = (get as StoreHolder);
    }
    return t.store;
}
