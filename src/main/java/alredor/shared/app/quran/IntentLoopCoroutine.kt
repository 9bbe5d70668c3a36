package alredor.shared.app.quran

import alredor.shared.app.quran.QuranSettingsStore.Intent

// Hands the intent's work to the component's task queue and suspends until it is done.
internal class IntentLoopCoroutine(
    private val component: QuranComponent3,
    private val intent: Intent,
) {
    /**
     * The intent is fixed at construction, so each instance applies exactly one intent.
     */
    suspend operator fun invoke() {
        component.taskQueue.execute {
            component.applyIntent(intent)
        }
    }
}
