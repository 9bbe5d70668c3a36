/*
 * Declares the prayer alert step's contract. The step exposes its alerts as an observable model,
 * accepts a Prayer setting and can be dismissed. The dependencies give it a consumer for reporting
 * completion.
 */
package alredor.shared.app.onboarding

import alerts.PrayerAlerts2
import app.broadcast.ComponentLifecycle
import app.settings.Prayer
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

public interface PlayerAlertsComponent : ComponentLifecycle {

    public fun state(): Value<PlayerAlertsModel>

    public fun setAlerts(alerts: Prayer)

    public fun dismiss()

    /**
     * alerts is nullable, so renderers must handle a model without alerts.
     */
    public data class PlayerAlertsModel(val alerts: PrayerAlerts2?) {
        override fun toString(): String {
            return "Model(alerts=$alerts)"
        }
    }

    public interface PlayerAlertsOutput {

        /**
         * The only output declared here; the interface is not sealed.
         */
        public data object OnPlayerAlertsSetup : PlayerAlertsOutput
    }

    public interface PlayerAlertsDependencies {

        public val output: Consumer<PlayerAlertsOutput>
    }
}
