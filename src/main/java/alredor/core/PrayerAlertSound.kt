/*
 * Wraps a sound file name in an inline value class that kotlinx.serialization encodes as the bare
 * string, with ready-made sounds in the companion.
 */
package alredor.core

import kotlinx.serialization.Serializable

/**
 * File name of a prayer alert sound (e.g., "adhan_mishary_1.mp3").
 */
@Serializable
@JvmInline
public value class PrayerAlertSound
    constructor(public val sound: String) {

        // The constructor stays public, so file names beyond these four can be wrapped too.
        public companion object {
            public val adhanMishary1: PrayerAlertSound = PrayerAlertSound("adhan_mishary_1.mp3")
            public val adhanMisharyFajr: PrayerAlertSound = PrayerAlertSound("adhan_mishary_fajr.mp3")
            public val soundTeeTee: PrayerAlertSound = PrayerAlertSound("sound_tee_tee.mp3")
            public val defaultSound: PrayerAlertSound = PrayerAlertSound("default.mp3")
        }
    }
