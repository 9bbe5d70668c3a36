/*
 * Carries the column adapter that stores a RevelationPlace as a string.
 */
package app.quran

import app.cash.sqldelight.ColumnAdapter
import app.settings.RevelationPlace

class SurahAdapter(val revelationTypeAdapter: ColumnAdapter<RevelationPlace, String>)
