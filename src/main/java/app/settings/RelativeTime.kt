package app.settings

public sealed class RelativeTime {
    /** Just now — less than a minute ago. */
    public data object JustNow : RelativeTime()

    /** Minutes ago. */
    public class Minutes(public val count: Int) : RelativeTime()

    /** Hours ago. */
    public class Hours(public val count: Int) : RelativeTime()

    /** Days ago. */
    public class Days(public val count: Int) : RelativeTime()

    /** Weeks ago. */
    public class Weeks(public val count: Int) : RelativeTime()

    /** Months ago. */
    public class Months(public val count: Int) : RelativeTime()

    /** Years ago. */
    public class Years(public val count: Int) : RelativeTime()
}
