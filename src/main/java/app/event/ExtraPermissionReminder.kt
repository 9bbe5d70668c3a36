package app.event

data class ExtraPermissionReminder(
    val permissions: List<String>,

    ): FeedListItem {
    /**
     * Constant id, so reminders with different permission lists share one id.
     */
    private val reminderId = "permission_checker"
    override val id: String
        get() = reminderId
}
