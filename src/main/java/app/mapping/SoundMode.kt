package app.mapping

/**
 * State of one alert sound in the sound list: enabled or not, being downloaded, failed or playing.
 */
sealed interface SoundMode {
    data object Enabled : SoundMode

    data object Disabled : SoundMode

    data class Downloading(val progress: Float) : SoundMode

    data object Failed : SoundMode

    data object Playing : SoundMode
}
