package alredor.preferences

/**
 * App-wide settings provided at the root of the UI; isDarkTheme tells whether the dark theme is in use.
 */
data class AppSettings(val isDarkTheme: Boolean)
