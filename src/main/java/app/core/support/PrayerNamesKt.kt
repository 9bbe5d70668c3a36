/*
 * Gives each Prayer a display name: the getter picks that prayer's StringResource from the default
 * calendar strings and turns it into text through LocalizedStrings.getStringText.
 */
package app.core.support

import app.resources.LocalizedStrings
import app.settings.Prayer
import dev.icerock.moko.resources.StringResource

val Prayer.prayerName: String
    get() {
        // The when has no else branch, so it must cover every Prayer constant, and a new constant
        // will not compile until it gets a string here.
        val expr: StringResource = when(this){
            Prayer.Fajr -> LocalizedStrings.getCalendarStringsDefault().fajr()
            Prayer.Sunrise -> LocalizedStrings.getCalendarStringsDefault().sunrise()
            Prayer.Duha -> LocalizedStrings.getCalendarStringsDefault().duha()
            Prayer.Dhuhr -> LocalizedStrings.getCalendarStringsDefault().dhuhr()
            Prayer.Asr -> LocalizedStrings.getCalendarStringsDefault().asr()
            Prayer.Sunset -> LocalizedStrings.getCalendarStringsDefault().sunset()
            Prayer.Maghrib -> LocalizedStrings.getCalendarStringsDefault().maghrib()
            Prayer.Isha -> LocalizedStrings.getCalendarStringsDefault().isha()
            Prayer.Tahajjud -> LocalizedStrings.getCalendarStringsDefault().tahajjud()
            Prayer.Fasting -> LocalizedStrings.getCalendarStringsDefault().fasting()
            Prayer.FastingNafl -> LocalizedStrings.getCalendarStringsDefault().fastingNafl()
        }
        // Nothing is cached, so each read of prayerName looks up and resolves the resource again.
        return (app.resources.LocalizedStrings.getStringText(expr))
    }
