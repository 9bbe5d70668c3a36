/*
 * Returns the Asr juristic value: the chosen madhab's, or the method's own when Madhab.Default.
 */
package alredor.shared.app.prayertimes

import prayer.MethodParams
import app.settings.Madhab

fun getJuristicMethod(calcMethod: MethodParams, asrJuristic: Madhab): Int {
    return if (asrJuristic != Madhab.Default) {
        asrJuristic.value
    } else calcMethod.asrValue
}
