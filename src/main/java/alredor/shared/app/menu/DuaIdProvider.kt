/*
 * Hands the given dua id, which may be null, to DuaComponent as selectedId.
 */
package alredor.shared.app.menu

import dua.DuaComponent

class DuaIdProvider(
    private val id: Long?,
) : DuaComponent.Dependencies {

    override val selectedId: Long? get() = id
}
