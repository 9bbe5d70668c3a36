package app.prefs

import kotlinx.serialization.json.Json

/*
 * Do not use this preference to save user related data
 * in any case, only use it to save preferences for temporary actions
 */
fun createTempPref() = PrefsStore("PREF_TEMP", createJson())

/**
 * Each call builds a new Json instance configured by JsonSettingsConfig.
 */
fun createJson() = Json(builderAction = JsonSettingsConfig)

fun createRestorePref() = PrefsStore("PREF_RESTORE", createJson())
