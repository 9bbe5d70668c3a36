/*
 * Converts store state into the component model by copying both fields, and can be passed anywhere
 * a plain function is expected.
 */
package alertsettings

internal object StateToModelMapper : (AlertsStore.State) -> AlertsComponent.Model {
    override fun invoke(state: AlertsStore.State) = map(state)

    fun map(state: AlertsStore.State): AlertsComponent.Model =
        AlertsComponent.Model(
            alerts = state.alerts,
            dialogOptions = state.dialogOptions,
        )
}
