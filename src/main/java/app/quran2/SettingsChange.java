/*
 * Marker for settings values; the audio, book and translation settings implement it.
 */
package app.quran2;

public interface SettingsChange {
}
