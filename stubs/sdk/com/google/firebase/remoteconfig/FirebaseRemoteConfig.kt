// A plain stand-in for Firebase Remote Config, not the real SDK: nothing is fetched from a server,
// so the app runs on the in-app defaults it sets.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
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

    /** Nothing is fetched, so the value is the in-app default for the key, else the SDK's empty default. */
    fun getString(key: String): String = defaults()[key] ?: ""

    /** The <entry><key/><value/></entry> pairs of the defaults resource, read through the default FirebaseApp's context. */
    private fun defaults(): Map<String, String> {
        val resourceId = defaultsResource ?: return emptyMap()
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        val values = HashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { values[it] = parser.text.trim() }
                }
            }
        }
        return values
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
