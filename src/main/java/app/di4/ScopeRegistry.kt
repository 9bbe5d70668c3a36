package app.di4

import java.util.HashMap
import mt.KoinContainer

class ScopeRegistry(
    private val _koin: KoinContainer,
) {
    /**
     * Keys and values may be null, and HashMap accepts one null key.
     */
    private val instances = HashMap<Any?, Any?>()
}
