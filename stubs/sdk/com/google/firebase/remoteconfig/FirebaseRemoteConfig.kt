// A plain stand-in for Firebase Remote Config, not the real SDK: nothing is fetched from a server,
// so the app runs on the in-app defaults it sets.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private var configSettings: FirebaseRemoteConfigSettings? = null
    private var defaultsResource: Int? = null

    /** Keeps the settings; with no server they only take effect locally. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Keeps the XML resource holding the in-app defaults. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        defaultsResource = resourceId
        return Tasks.forResult(null)
    }

    /** With no server nothing is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** With no server there is nothing to fetch; the fetch completes empty. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** No fetched values exist, so activation changes nothing. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    /** No value is held for any key, so this is the SDK's empty default. */
    fun getString(key: String): String = ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
