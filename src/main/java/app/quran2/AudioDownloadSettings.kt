package app.quran2

import alredor.core.LocaleString

/**
 * Audio download screen state: one reciter's name and its per-surah download entries.
 */
data class AudioDownloadSettings(
    val reciterName: LocaleString,
    val items: List<AudioDownload>,
) : ChildSettings
