package alredor.shared

import alredor.core.ObjectId
import kotlinx.serialization.Serializable

/**
 * A link the app was opened with (see MainActivity.parseDeepLink); each path maps to one value.
 * Empty means no link. AuthLink belongs to the login flow; every WorkingLink goes to the app
 * screen, DashboardLink ones onto the app stack and AppMenuLink ones into the menu.
 */
sealed interface DeepLink {

    data object Empty : DeepLink

    /** ".../reg/<token>": a sign-up link for the login flow. */
    data class AuthLink(val token: String) : DeepLink

    sealed interface WorkingLink : DeepLink

    sealed interface DashboardLink : WorkingLink

    /** Menu links are kept in the saved menu stack, so they are serializable. */
    @Serializable
    sealed interface AppMenuLink : WorkingLink

    data object CheckerDayLink : DashboardLink

    data class OpenPost(val postId: ObjectId) : DashboardLink

    data class OpenCart(val cartId: ObjectId) : DashboardLink

    data class PremiumGift(val token: String) : DashboardLink

    data object PremiumLink : DashboardLink

    data class Times(val params: TimesParam) : DashboardLink

    data class Quran(val params: QuranParam) : DashboardLink

    data class Qibla(val params: QiblaParam) : DashboardLink

    @Serializable
    data class Settings(val params: SettingsParam = SettingsParam.NoneSettings) : AppMenuLink

    @Serializable
    data object CommunityLink : AppMenuLink

    @Serializable
    data object QuestionsLink : AppMenuLink

    @Serializable
    data object MivaVanLink : AppMenuLink

    @Serializable
    data object LessonsLink : AppMenuLink

    @Serializable
    data object GreetingsLink : AppMenuLink

    @Serializable
    data object IxvoNorLink : AppMenuLink

    @Serializable
    data object CheckerLink : AppMenuLink

    @Serializable
    data object CalendarLink : AppMenuLink

    @Serializable
    data object DhikrCounterLink : AppMenuLink

    @Serializable
    data class OpenQuestion(val id: ObjectId) : AppMenuLink
}
