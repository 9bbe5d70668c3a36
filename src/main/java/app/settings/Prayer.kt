package app.settings

/**
 * The prayer times of a day in the order they come, with the sunrise and sunset markers, followed
 * by the obligatory and the voluntary fast. [type] tells which of them are obligatory.
 */
enum class Prayer(val type: ObligationType) {
    Fajr(ObligationType.ObligatoryType),
    Sunrise(ObligationType.OtherType),
    Duha(ObligationType.OptionalType),
    Dhuhr(ObligationType.ObligatoryType),
    Asr(ObligationType.ObligatoryType),
    Sunset(ObligationType.OtherType),
    Maghrib(ObligationType.ObligatoryType),
    Isha(ObligationType.ObligatoryType),
    Tahajjud(ObligationType.OptionalType),
    Fasting(ObligationType.ObligatoryType),
    FastingNafl(ObligationType.OptionalType),
}
