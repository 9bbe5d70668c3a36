/*
 * Pairs a Prayer with its name text and a Timestamp.
 */
package app.addplace.ui

import app.settings.Prayer
import time.Timestamp

internal class PrayerTimeItem(
    val name: Prayer,
    val nameStr: String,
    val time: Timestamp,
)
