/*
 * Loads the profile flow from the network's preferences store and passes it to g_2.k. The result
 * goes to g_2.h together with ToggleFlagCollector's collectWithFlag, which turns each Boolean it
 * receives into an OnNewsShown message.
 */
package alredor.shared.app

import flow.g_2
import preferences.loadProfile
import xn.CoroutineScope

internal class ObserveFlowCoroutine(
    private val impl: AppComponentImpl,
    private val action: AppComponentImpl.ActionHandler,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val prefs = impl.getNetwork().getPrefsStore()
        val processFlow = loadProfile(prefs)
        val flow = g_2.k(processFlow)
        val collector = ToggleFlagCollector(action)
        g_2.h(flow, collector::collectWithFlag)
    }
}
