package app.prefs

import s3.c_2
import s3.f_2

/**
 * Holds one source and hands it to each c_2 passed to invoke.
 */
class PrefsSyncLambda(
    private val source: f_2.a_2
) : suspend (c_2) -> Unit {

    override suspend fun invoke(prefs: c_2) {
        prefs.i(source)
    }
}
