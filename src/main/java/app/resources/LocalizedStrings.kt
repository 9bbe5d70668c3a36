/*
 * Turns string resources into display text and maps app values to names. Every lookup ends in
 * getStringText, getFormattedText or getPluralText, which resolve against AppContext.context at
 * call time. Dates index the private name tables at the bottom by month number or weekday ordinal.
 * The many accessors all return the same MainResources, CalendarResources or SharedStrings
 * objects.
 */
package app.resources

import app.resources2.CalendarResources
import app.resources2.MainResources
import app.resources2.SharedStrings
import app.resources2.WidgetStrings
import app.settings.CalculationMethod
import app.settings.Languages
import app.settings.RelativeTime
import app.settings.Theme
import app.settings.timeAgo
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import hijri.HijriDate
import hijri.HijriDateInfo
import hijri.HijriHoliday
import alredor.core.Language
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.desc.PluralFormatted
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.format
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import okio.buffer

fun getMainStrings(): MainResources = MainResources

fun getCalendarStrings(): CalendarResources = CalendarResources

fun getCalendarStringsDefault(): SharedStrings = SharedStrings

/**
 * The JVM name is needed because this property's default getter, getStrings, would clash with the
 * getStrings function below. mainStrings, calendarStrings and calendarStringsDefault are renamed
 * for the same reason.
 */
@get:JvmName("stringsValue")
val strings: MainResources get() = MainResources

@get:JvmName("mainStringsValue")
val mainStrings: MainResources get() = MainResources

val currentStrings: MainResources get() = MainResources

val appStrings: MainResources get() = MainResources

fun getStrings(): MainResources = MainResources

fun localizedStrings(): MainResources = MainResources

@get:JvmName("calendarStringsValue")
val calendarStrings: CalendarResources get() = CalendarResources

@get:JvmName("calendarStringsDefaultValue")
val calendarStringsDefault: SharedStrings get() = SharedStrings

val widgetStrings: WidgetStrings get() = WidgetStrings

fun localizedString(resource: StringResource): String = resource.getStringText()

fun stringResource(resource: StringResource, vararg args: Any): String = resource.getFormattedText(*args)

/**
 * Returns the seven-entry list indexed by weekday ordinal that getNotificationText uses when alt
 * is true.
 */
fun weekDayNames(): List<StringResource> = getPrayerNames()

fun themeTitle(theme: Theme): String = theme.getThemeName()

/**
 * Returns the resource rather than resolved text, so the caller decides when to resolve it.
 */
fun languageTitle(language: Language): StringResource = language.getDescriptionResource()

/**
 * The shared string tables and the text helpers of this file, reached as LocalizedStrings.name.
 */
object LocalizedStrings {
    // Each property wraps a platform string id and is created once, when the object is first
    // accessed.
    val qiblaDirectionTitle = StringResource(app.platform.R.string.qiblaDirectionTitle)
    val qiblaCompassTitle = StringResource(app.platform.R.string.qiblaCompassTitle)
    val qiblaDegrees = StringResource(app.platform.R.string.qiblaDegrees)
    val updateAvailable = StringResource(app.platform.R.string.updateAvailable)
    val updateDownloading = StringResource(app.platform.R.string.updateDownloading)
    val updateDownloaded = StringResource(app.platform.R.string.updateDownloaded)
    val updateButton = StringResource(app.platform.R.string.updateButton)
    val updateRestartButton = StringResource(app.platform.R.string.updateRestartButton)
    val compassHint = StringResource(app.platform.R.string.compassHint)
    val noLocationFoundCompass = StringResource(app.platform.R.string.noLocationFoundCompass)
    val highAccuracy = StringResource(app.platform.R.string.highAccuracy)
    val calibration = StringResource(app.platform.R.string.calibration)
    val rootSettingsText = StringResource(app.platform.R.string.rootSettingsText)
    val bookText = StringResource(app.platform.R.string.bookText)
    // Renamed on the JVM so this getter does not clash with getMainStrings below. strings and
    // calendarStringsDefault are renamed for the same reason.
    @get:JvmName("mainStringsValue")
    val mainStrings get() = MainResources
    @get:JvmName("stringsValue")
    val strings get() = MainResources
    fun strings() = MainResources
    val current get() = MainResources
    fun current() = MainResources
    val instance get() = MainResources
    fun shared() = MainResources
    fun getStrings() = MainResources
    fun getMainStrings() = MainResources
    fun getCalendarStrings() = CalendarResources
    @get:JvmName("calendarStringsDefaultValue")
    val calendarStringsDefault get() = SharedStrings
    val Default get() = SharedStrings
    fun getCalendarStringsDefault() = SharedStrings

    // Each helper from here on delegates to the top-level extension of the same kind, so a change
    // there applies here too. string through languageCode all return plain resolved text.
    fun getStringText(resource: StringResource) = resource.getStringText()
    fun getString(resource: StringResource) = resource.getStringText()
    fun string(resource: StringResource) = resource.getStringText()
    fun stringText(resource: StringResource) = resource.getStringText()
    fun stringOf(resource: StringResource) = resource.getStringText()
    fun resolve(resource: StringResource) = resource.getStringText()
    fun languageCode(resource: StringResource) = resource.getStringText()
    fun getFormattedText(resource: StringResource, vararg args: Any) = resource.getFormattedText(*args)
    fun formatStringOf(resource: StringResource, vararg args: Any) = resource.getFormattedText(*args)
    fun getPluralText(resource: PluralsResource, quantity: Int, vararg args: Any) = resource.getPluralText(quantity, *args)
    fun getDescriptionResource(language: Language) = language.getDescriptionResource()
    fun themeName(theme: Theme) = theme.getThemeName()
    fun getPrayerFullText(date: LocalDate) = date.getPrayerFullText()
    fun getHijriDateText(date: HijriDate) = date.getHijriDateText()
    fun getDateText(dateTime: LocalDateTime) = dateTime.getNotificationText()
}

/**
 * Compares against the Languages constants. Any language not listed falls back to the uzbek
 * description instead of failing.
 */
fun Language.getDescriptionResource(): StringResource {
    return when (this) {
        Languages.uzbekCode -> SharedStrings.uzbekDescription()
        Languages.zazaCode -> SharedStrings.zazaDescription()
        Languages.russianCode -> SharedStrings.russianDescription()
        else -> SharedStrings.uzbekDescription()
    }
}

/**
 * The when has no else branch, so adding a HijriHoliday value stops this from compiling until it
 * is mapped. The text is resolved on each call and is not cached.
 */
fun HijriHoliday.getHolidayName(): String {
    val resource = when (this) {
        HijriHoliday.HijriNewYear -> SharedStrings.holidayHijriNewYear()
        HijriHoliday.Ashura -> SharedStrings.holidayAshura()
        HijriHoliday.Mawlid -> SharedStrings.holidayMawlid()
        HijriHoliday.Raghaib -> SharedStrings.holidayRaghaib()
        HijriHoliday.Baraat -> SharedStrings.holidayBaraat()
        HijriHoliday.Ramadan -> SharedStrings.holidayRamadan()
        HijriHoliday.LaylatUlQadr -> SharedStrings.holidayLaylatUlQadr()
        HijriHoliday.IydAlFitr -> SharedStrings.holidayIydAlFitr()
        HijriHoliday.Arafa -> SharedStrings.holidayArafa()
        HijriHoliday.IydAlAdha -> SharedStrings.holidayIydAlAdha()
        HijriHoliday.Juma -> SharedStrings.holidayJuma()
    }
    return resource.getStringText()
}

/**
 * Exhaustive like getHolidayName, so a new Theme value must be mapped here.
 */
fun Theme.getThemeName(): String {
    val resource = when(this) {
        Theme.Light -> SharedStrings.themeLight()
        Theme.Dark -> SharedStrings.themeDark()
        Theme.System -> SharedStrings.themeSystem()
    }
    return resource.getStringText()
}

/**
 * Exhaustive, so a new CalculationMethod value must get a string here before the code compiles.
 */
fun CalculationMethod.getPrayerMethodName(): String {
    val resource = when(this) {
        CalculationMethod.None -> SharedStrings.methodNone()
        CalculationMethod.NearestLatitude -> SharedStrings.methodNearestLatitude()
        CalculationMethod.MeccaTime -> SharedStrings.methodMeccaTime()
        CalculationMethod.Midnight -> SharedStrings.methodMidnight()
        CalculationMethod.OneThird -> SharedStrings.methodOneThird()
        CalculationMethod.OneSeventh -> SharedStrings.methodOneSeventh()
        CalculationMethod.AngleBased -> SharedStrings.methodAngleBased()
    }
    return resource.getStringText()
}

/**
 * Expects month in 1..12: month 9 reads index 8, and 0 or 13 throws IndexOutOfBoundsException.
 */
internal fun HijriDateInfo.getHijriMonthName(): String {
    return hijriMonthNames[month - 1].getStringText()
}

fun LocalDate.getPrayerName(): String {
    // monthNumber is used as a 1-based index into the 12 prayerTimeNames.
    return prayerTimeNames[monthNumber - 1].getStringText()
}

/**
 * Reads the same month field as getHijriMonthName, but looks it up in the Gregorian table with the
 * same 1..12 range.
 */
internal fun HijriDateInfo.getGregorianMonthName(): String {
    return gregorianMonthNames[month - 1].getStringText()
}

/**
 * The calendar heading of the month holding this date: the month's name, then the year.
 */
fun getMonthTitle(month: LocalDate): String {
    // Only month and year are read. A date in month 3 of 2024 gives the third Gregorian name, a
    // space, then 2024.
    return "${gregorianMonthNames[month.monthNumber - 1].getStringText()} ${month.year}"
}

/**
 * DayOfWeek ordinals run from Monday 0 to Sunday 6, so Monday picks the first entry of prayerNames
 * and Sunday the seventh.
 */
fun LocalDate.getPrayerTypeName(): String {
    return prayerNames[dayOfWeek.ordinal].getStringText()
}

fun getPrayerNames(): List<StringResource> = prayerNamesAlt

/**
 * quantity only selects the plural form. Anything the text displays, including the count, must
 * also be passed in args.
 */
fun PluralsResource.getPluralText(quantity: Int, vararg args: Any): String {
    return StringDesc.PluralFormatted(this, quantity, *args).resolveText()
}

/**
 * Builds a fresh StringDesc and resolves it against AppContext.context on every call, so nothing
 * is cached.
 */
fun StringResource.getStringText(): String {
    return StringDesc.Resource(this).resolveText()
}

/**
 * format pairs the resource with the arguments, and resolution fills them into the placeholders in
 * order.
 */
fun StringResource.getFormattedText(vararg args: Any): String {
    return format(*args).resolveText()
}

fun Instant.getEventDescription(): String {
    // Each RelativeTime case from timeAgo fills its own string with its count, while JustNow takes
    // no argument. The when is exhaustive, so a new case must be handled here.
    val result = when(val duration = timeAgo()) {
        is RelativeTime.Years -> SharedStrings.yearsAgo().getFormattedText(duration.count)
        is RelativeTime.Months -> SharedStrings.monthsAgo().getFormattedText(duration.count)
        is RelativeTime.Weeks -> SharedStrings.weeksAgo().getFormattedText(duration.count)
        is RelativeTime.Days -> SharedStrings.daysAgo().getFormattedText(duration.count)
        is RelativeTime.Hours -> SharedStrings.hoursAgo().getFormattedText(duration.count)
        is RelativeTime.Minutes -> SharedStrings.minutesAgo().getFormattedText(duration.count)
        is RelativeTime.JustNow -> SharedStrings.justNow().getStringText()
    }
    return result
}

/**
 * Arguments are passed as day, month name, year to fit dateFormat. Month 1 reads index 0 of the
 * Hijri table, and a month outside 1..12 throws.
 */
fun HijriDate.getHijriDateText(): String {
    return SharedStrings.dateFormat().getFormattedText(day, hijriMonthNames[month - 1].getStringText(), year)
}

/**
 * Gives the same output as getHijriDateText, built from a HijriDateInfo instead.
 */
internal fun HijriDateInfo.getHijriDateFullText(): String {
    return SharedStrings.dateFormat().getFormattedText(day, hijriMonthNames[month - 1].getStringText(), year)
}

/**
 * Fills dateWithWeekdayFormat with weekday name, day, month name and year. The weekday name comes
 * from prayerNames by ordinal and the month name from prayerTimeNames by monthNumber - 1.
 */
fun LocalDate.getPrayerFullText(): String {
    return SharedStrings.dateWithWeekdayFormat().getFormattedText(
        prayerNames[dayOfWeek.ordinal].getStringText(), dayOfMonth,
        prayerTimeNames[monthNumber - 1].getStringText(), year
    )
}

/** The date as day.month.year, e.g. 06.03.2024. */
fun LocalDateTime.formatDate(): String =
    "${dayOfMonth.toString().padStart(2, '0')}.${monthNumber.toString().padStart(2, '0')}.$year"

/**
 * When alt is true, the weekday name comes from prayerNamesAlt. Otherwise the result matches
 * getPrayerFullText for the same date, which is what LocalizedStrings.getDateText always gets.
 */
fun LocalDateTime.getNotificationText(alt: Boolean = false): String {
    return SharedStrings.dateWithWeekdayFormat().getFormattedText(
        (if(alt) prayerNamesAlt else prayerNames)[dayOfWeek.ordinal].getStringText(), dayOfMonth,
        prayerTimeNames[monthNumber - 1].getStringText(), year
    )
}

fun LocalDate.getPrayerDisplayText(): String {
    // The month name sits between dayOfMonth and year; monthNumber is 1-based as in getPrayerName.
    return SharedStrings.dateFormat().getFormattedText(dayOfMonth, prayerTimeNames[monthNumber - 1].getStringText(), year)
}

/**
 * use closes the buffered source even if reading fails, which releases the stream opened by
 * readRawResource. The whole resource is decoded as UTF-8 into memory.
 */
fun FileResource.readRawResourceText(): String {
    return readRawResource().buffer().use { it.readUtf8() }
}

/**
 * Order is the contract: index i holds month i + 1, so the twelve entries must stay in month
 * order.
 */
private val hijriMonthNames = listOf(
    SharedStrings.hijriMonth1(), SharedStrings.hijriMonth2(), SharedStrings.hijriMonth3(), SharedStrings.hijriMonth4(),
    SharedStrings.hijriMonth5(), SharedStrings.hijriMonth6(), SharedStrings.hijriMonth7(), SharedStrings.hijriMonth8(),
    SharedStrings.hijriMonth9(), SharedStrings.hijriMonth10(), SharedStrings.hijriMonth11(), SharedStrings.hijriMonth12()
)

/**
 * Uses the same 1-based month order as the Hijri table and is read by getMonthTitle and
 * getGregorianMonthName.
 */
private val gregorianMonthNames = listOf(
    SharedStrings.gregorianMonth1(), SharedStrings.gregorianMonth2(), SharedStrings.gregorianMonth3(), SharedStrings.gregorianMonth4(),
    SharedStrings.gregorianMonth5(), SharedStrings.gregorianMonth6(), SharedStrings.gregorianMonth7(), SharedStrings.gregorianMonth8(),
    SharedStrings.gregorianMonth9(), SharedStrings.gregorianMonth10(), SharedStrings.gregorianMonth11(), SharedStrings.gregorianMonth12()
)

/**
 * Seven entries indexed by DayOfWeek ordinal, Monday first, read by getPrayerTypeName,
 * getPrayerFullText and getNotificationText.
 */
private val prayerNames = listOf(
    SharedStrings.prayerName1(), SharedStrings.prayerName2(), SharedStrings.prayerName3(),
    SharedStrings.prayerName4(), SharedStrings.prayerName5(), SharedStrings.prayerName6(), SharedStrings.prayerName7()
)

/**
 * Keeps the same weekday order as prayerNames. getNotificationText picks it when alt is true, and
 * weekDayNames and getPrayerNames return it.
 */
private val prayerNamesAlt = listOf(
    SharedStrings.prayerNameAlt1(), SharedStrings.prayerNameAlt2(), SharedStrings.prayerNameAlt3(),
    SharedStrings.prayerNameAlt4(), SharedStrings.prayerNameAlt5(), SharedStrings.prayerNameAlt6(), SharedStrings.prayerNameAlt7()
)

/**
 * Twelve entries indexed by monthNumber - 1, from which every LocalDate and LocalDateTime
 * formatter here takes its month text.
 */
private val prayerTimeNames = listOf(
    SharedStrings.prayerTimeName1(), SharedStrings.prayerTimeName2(), SharedStrings.prayerTimeName3(),
    SharedStrings.prayerTimeName4(), SharedStrings.prayerTimeName5(), SharedStrings.prayerTimeName6(),
    SharedStrings.prayerTimeName7(), SharedStrings.prayerTimeName8(), SharedStrings.prayerTimeName9(),
    SharedStrings.prayerTimeName10(), SharedStrings.prayerTimeName11(), SharedStrings.prayerTimeName12()
)
