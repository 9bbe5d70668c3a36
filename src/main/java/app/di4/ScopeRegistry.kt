/*
 * Holds a Koin instance and a map whose keys and values may be null.
 */
package app.di4

import java.util.HashMap
import org.koin.core.Koin

class ScopeRegistry(
    private val _koin: Koin,
) {
    private val instances = HashMap<Any?, Any?>()
}
