package app.dashboard

/** Where the dial's time lies against sunrise and sunset; it picks the colours for a dark or light sky. */
internal enum class SunState {
    UntilSunrise,
    UntilSunrise30MinutesPassed,
    UntilSunrise1HourPassed,
    UntilSunset1HourPassed,
    UntilSunset30MinutesPassed,
    UntilSunset,
    IsNight,
}
