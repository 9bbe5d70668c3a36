/*
 * Stateless contact mapper that ignores its argument and always returns null.
 */
package app.ui

import app.db.AppContact

internal object NullResultFunction : (AppContact) -> Nothing? {
    override fun invoke(p1: AppContact): Nothing? = null
}
