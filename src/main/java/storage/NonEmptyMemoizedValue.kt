package storage

import storage.manager.StorageManager

/**
 * A memoized value that is never considered empty.
 *
 * @param T The type of the memoized value
 */
internal class NonEmptyMemoizedValue<T>(
    storageManager: StorageManager,
    compute: () -> T,
) : MemoizedValue<T>(storageManager, compute) {
    /**
     * Always false, whether or not compute has run yet.
     */
    override val isEmpty: Boolean
        get() = false
}
