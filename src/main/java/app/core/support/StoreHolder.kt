package app.core.support

import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.mvikotlin.core.store.Store

internal class StoreHolder<out T : Store<*, *, *>>(val store: T) : InstanceKeeper.Instance {
    /**
     * Destroying the holder passes on to the wrapped store through dispose().
     */
    override fun onDestroy() {
        store.dispose()
    }
}
