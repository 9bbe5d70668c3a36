package start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import playhost.FusedLocationHost
import playhost.PlayStore
import standin.StandInServer
import java.lang.reflect.Method

/**
 * Robolectric's runner with the rest of Android's process start: the manifest's content providers are
 * installed before Application.onCreate, as Android does, so androidx.startup runs the app's
 * initializers (WorkManagerInitializer, KoinInitializer). The app keeps process-wide state (Koin,
 * androidx.startup), so each test class that uses this runner starts the app once, with one test,
 * and the build runs each test class in its own JVM. The stand-in server of stubs/ is started first
 * and the app's base-URL settings point at it; the Play Store and Play services stand-ins of stubs/play are
 * installed before the first activity starts.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        if (System.getProperty("app.api.url") == null) {
            val server = StandInServer.start(0)
            System.setProperty("app.api.url", server.baseUrl())
            System.setProperty("app.media.url", server.baseUrl())
            System.getProperties()["standin.server"] = server
        }
        // Android logs an uncaught exception as FATAL and ends the process; here it is logged the same
        // way and the test goes on to its own checks.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("FATAL EXCEPTION in ${thread.name}")
            e.printStackTrace()
        }
        // The environment lives in the sandbox's class loader: reached by reflection.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun getTestLifecycleClass() = PlayServices::class.java
}

/**
 * Runs in the sandbox once the application exists, before the test starts an activity: the device's
 * Play Store and Play services, the stand-ins of stubs/play, are installed there.
 */
class PlayServices : DefaultTestLifecycle() {
    override fun beforeTest(method: Method) {
        super.beforeTest(method)
        PlayStore.install()
        FusedLocationHost.install(RuntimeEnvironment.getApplication())
    }
}

/**
 * What the stand-in server of this run recorded, by the name of its method (e.g. "adEvents", "requests"). The server
 * was started outside the sandbox, whose class loader has its own copy of its class: it is reached by reflection.
 */
@Suppress("UNCHECKED_CAST")
fun <T> standInRecords(name: String): List<T> {
    val server = System.getProperties()["standin.server"]!!
    return server.javaClass.getMethod(name).invoke(server) as List<T>
}
