/*
 * Playback state is idle, stopped, or playing one sound detail.
 */
package alertsettings

import app.mapping.PrayerSoundDetail

sealed interface SoundState {
    object Idle : SoundState
    object Stopped : SoundState
    data class Playing( val sound: PrayerSoundDetail) : SoundState
}
