/*
 * Pairs a Prayer with its display name, hour text and offset.
 */
package app.dashboard

import app.settings.Prayer

class PrayerTime(val name: Prayer, private val nameStr: String, val hourStr: String, val offset: Float)
