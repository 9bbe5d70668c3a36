/*
 * One alarm row: its id and its enabled and scheduled flags.
 */
package app.db

public data class Alarm(
  public val id: Long,
  public val enabled: Boolean,
  public val scheduled: Boolean,
)
