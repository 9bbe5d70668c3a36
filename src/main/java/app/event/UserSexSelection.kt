/*
 * Feed entry holding a Gender and SexSettings, which default to None, under the fixed id
 * "user_sex_selecion".
 */
package app.event

import app.settings.Gender
import alredor.core.SexSettings

data class UserSexSelection(
    val userSex: Gender,
    val sexSettings: SexSettings = SexSettings.None,
    ): FeedListItem {
    private val reminderId = "user_sex_selecion"
    override val id: String
        get() = reminderId
}
