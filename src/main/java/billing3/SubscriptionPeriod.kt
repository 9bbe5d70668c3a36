package billing3

/**
 * A subscription's billing period as a count of one time unit.
 */
sealed interface SubscriptionPeriod {
    val count: Int

    data class PeriodDays(override val count: Int) : SubscriptionPeriod

    data class PeriodWeeks(override val count: Int) : SubscriptionPeriod

    data class PeriodMonths(override val count: Int) : SubscriptionPeriod

    data class PeriodYears(override val count: Int) : SubscriptionPeriod
}
