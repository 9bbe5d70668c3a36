package app.checker

/**
 * The end of a date range that a date picker fills in.
 */
enum class DateField {
    Start,
    End,
}
