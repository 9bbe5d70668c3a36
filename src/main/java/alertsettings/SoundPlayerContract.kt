package alertsettings

import app.mapping.PrayerSoundDetail
import kotlinx.coroutines.flow.StateFlow

/**
 * Plays one prayer sound at a time for preview and reports its playback state.
 */
interface SoundPlayerContract {
    val state: StateFlow<SoundState>

    fun play(sound: PrayerSoundDetail)

    fun stop()
}
