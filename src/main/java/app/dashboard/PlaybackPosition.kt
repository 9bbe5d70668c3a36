/*
 * Holds a playback time in milliseconds together with a fraction value.
 */
package app.dashboard

class PlaybackPosition(val timeMillis: Long, val fraction: Float)
