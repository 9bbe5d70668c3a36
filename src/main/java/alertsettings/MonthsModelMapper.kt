/*
 * Copies store state into the component model field by field and drops today, which the model
 * lacks. The arguments are positional, so their order must match Model's constructor.
 */
package alertsettings

internal object MonthsModelMapper : (MonthsStore.State) -> MonthsComponent.Model {

    override fun invoke( state: MonthsStore.State): MonthsComponent.Model {
        return MonthsModelMapper.toModel(state)
    }

    private fun toModel( state: MonthsStore.State): MonthsComponent.Model =
        MonthsComponent.Model(
            state.loading,
            state.loadingPrevious,
            state.loadingNext,
            state.params,
            state.months
        )
}
