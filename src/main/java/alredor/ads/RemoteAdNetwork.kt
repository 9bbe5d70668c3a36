/*
 * Wraps an ad network name received from a server and maps it to an AdNetwork.
 */
package alredor.ads

import kotlinx.serialization.Serializable
import app.settings.AdNetwork

@Serializable
@JvmInline
value class RemoteAdNetwork(val name: String) {
    /**
     * Matching is exact and case-sensitive, so "Yandex" or any unknown name falls back to Admob.
     */
    fun getNetwork() = when (name) {
        ADMOB_NAME -> AdNetwork.Admob
        YANDEX_NAME -> AdNetwork.Yandex
        else -> AdNetwork.Admob
    }

    companion object {
        private val ADMOB_NAME = "admob"
        private val YANDEX_NAME = "yandex"
    }
}
