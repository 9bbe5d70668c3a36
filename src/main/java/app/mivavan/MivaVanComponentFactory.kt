/*
 * Builds MivaVan components: create passes the given context and back callback to
 * MivaVanComponentImpl, and mapper turns store State into the component Model by copying textZoom.
 */
package app.mivavan

import app.broadcast.ComponentContext

object MivaVanComponentFactory {

    fun create(
        componentContext: ComponentContext,
        navigateBack: () -> Unit
    ): MivaVanComponent =
        MivaVanComponentImpl(
            componentContext = componentContext,
            navigateBack = navigateBack
        )


    private object StateMapper {
        fun map(state: MivaVanStore.State) : MivaVanComponent.Model {
            return MivaVanComponent.Model(state.textZoom)
        }
    }

    internal val mapper = StateMapper::map
}
