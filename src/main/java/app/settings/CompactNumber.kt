package app.settings

/** Compact representation of a number with a magnitude suffix. */
public sealed class CompactNumber {
    /** Raw integer value with no decimal formatting. */
    public class Raw(public val value: Long) : CompactNumber()

    /** Billions (e.g. `1.3B`). */
    public class Billions(public val value: Float) : CompactNumber()

    /** Millions (e.g. `2.5M`). */
    public class Millions(public val value: Float) : CompactNumber()

    /** Thousands (e.g. `45.2K`). */
    public class Thousands(public val value: Float) : CompactNumber()
}
