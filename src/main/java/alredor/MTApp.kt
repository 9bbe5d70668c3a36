/*
 * Sets up process-wide state when the application is created. It initializes AppContext, attaches
 * a lifecycle observer to the whole process, configures ad logging, initializes Firebase and turns
 * on Crashlytics collection.
 */
package alredor

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.settings.AppContext
import logging.AdLogger
import logging.AdLoggerConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MTApp : Application() {

    /**
     * The lazy delegate delays building the observer until onCreate first reads it, not while the
     * Application field is being constructed.
     */
    private val observerLazy = lazy { SyncLifecycleObserver(this) }
    private val observer by observerLazy

    override fun onCreate() {
        super.onCreate()

        AppContext.initialize(context = this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        AdLogger.setup(config = AdLoggerConfig())

        FirebaseApp.initializeApp( this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
}
