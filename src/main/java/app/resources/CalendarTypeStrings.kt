/*
 * Maps each Madhab value to its display name, resolving the shared string table on every call.
 */
package app.resources

import app.settings.Madhab

fun Madhab.getCalendarTypeName(): String {
    return when (this) {
        Madhab.Default -> getCalendarStringsDefault().madhabDefault().getStringText()
        Madhab.Standard -> getCalendarStringsDefault().madhabStandard().getStringText()
        Madhab.Hanafi -> getCalendarStringsDefault().madhabHanafi().getStringText()
    }
}
