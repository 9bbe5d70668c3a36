package app.db

/**
 * One row of getStatistics: the calculated, planned and notified counts in the queried range.
 */
data class Statistics(
  val TotalCalculated: Long,
  val TotalPlanned: Long,
  val TotalNotified: Long,
)
