package legacy

import android.app.Application
import android.app.Service
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs each service the app asked to start, as Android would: created, then given the start intent;
 * then waits for the plain worker threads those services started to finish.
 */
@Suppress("UNCHECKED_CAST")
fun startServices(app: Application) {
    val before = Thread.getAllStackTraces().keys
    while (true) {
        val intent = shadowOf(app).nextStartedService ?: break
        val cls = Class.forName(intent.component!!.className) as Class<Service>
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)
    }
    (Thread.getAllStackTraces().keys - before).filter { it.name.startsWith("Thread-") }.forEach { it.join(20_000) }
}
