package app.settings

import android.content.Context
import java.util.concurrent.atomic.AtomicReference

/** Holds the shared context. */
private lateinit var contextRef: AtomicReference<Context>

/** Returns the stored context. */
public fun getContext(): Context {
    return contextRef.get()!!
}

/** Stores the context; an existing one is replaced only when [replace] is true. */
public fun initialize(context: Context, replace: Boolean = false) {
    if (::contextRef.isInitialized) {
        if (replace) {
            contextRef.set(context)
        }
    } else {
        contextRef = AtomicReference(context)
    }
}

/** The holder under the name most callers use: AppContext.context and AppContext.initialize(...). */
object AppContext {
    val context: Context get() = getContext()

    fun initialize(context: Context, replace: Boolean = false) = app.settings.initialize(context, replace)
}
