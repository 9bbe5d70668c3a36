package alredor.shared.app.prayerchecker

import app.broadcast.Dismissible
import calendar.StatusForPrayer
import feed.CycleType
import alredor.shared.model.SerializableLocaleDate
import time.CalendarDate
import user.PostUser

interface PrayerCheckerView: Dismissible {
    fun showRow(statusForPrayer: StatusForPrayer)
    fun selectMonth(month: Int)
    fun scrollToMonth(month: Int)
    fun refresh()
    fun dismissDialog()
    fun showDialog(cycleType: CycleType)
    fun showTime(time: Long)
    fun showCalendar()
    fun showLoading()

    fun hideLoading()

    fun finish()

    /**
     * Not sealed, unlike the contract's Action, so a `when` over ViewEvent needs an else branch.
     */
    interface ViewEvent{
        data class OnPrayerStatusChanged(
            val year: Int,
            val month: Int,
            val day: Int,
            val prayerStatus: List<StatusOfPrayer>
        ): ViewEvent

        data object OnSwitchToCalendarMode: ViewEvent
    }

    interface Args{
        val prayerChecker: PostUser
        /**
         * Typed SerializableLocaleDate here, while the contract's State holds today as a
         * CalendarDate.
         */
        val today: SerializableLocaleDate
        val isMenuAvailable: Boolean
    }
    data class Model(
        val menuAvailable: Boolean,
        val date: CalendarDate,
        val dateOfTime: CalendarDate,
        val items: List<FeedItem>,
        val excuseState: ExcuseState
    )
}
