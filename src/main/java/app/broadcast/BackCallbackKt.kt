/*
 * Helpers that wrap a lambda as a BackCallback and build a SyncingDelegate without declaring a
 * subclass.
 */
package app.broadcast

fun backCallback(enabled: Boolean, onBack: () -> Unit): BackCallback =
    object : BackCallback(enabled) {
        override fun onBack() {
            onBack.invoke()
        }
    }

fun syncingDelegate(
    delegate: Reducer,
    syncer: (Any?, Any?) -> Unit,
): Reducer = object : BackCallback.SyncingDelegate(delegate, syncer) {}
