package app.core.support

import k9.c_2
import r9.e_2

internal class StoreHolder(val store: e_2) : c_2.a_2 {
    /**
     * Destroying the holder passes on to the wrapped store through r().
     */
    override fun onDestroy() {
        store.r()
    }
}
