/*
 * Gives the store a new QuranStoreExecutor, an inner-class instance tied to the component, each
 * time it is invoked.
 */
package alredor.shared.app.quran

import alredor.shared.app.quran.QuranBookComponentImpl.QuranStoreExecutor

internal class ComponentFactory(private val receiver: QuranBookComponentImpl) : () -> QuranStoreExecutor {
    override fun invoke(): QuranStoreExecutor {
        return receiver.QuranStoreExecutor()
    }
}
