/*
 * Declares the menu flow's root. router holds the stack of menu screens, each wrapped in one Child
 * case that carries that screen's component, and onDeepLink takes an AppMenuLink for the root to
 * act on. Dependencies supplies the root's input as param.
 */
package alredor.shared.app.menu

import app.calendar.CalendarView
import app.lesson.video.LessonView
import app.post.PostView
import app.questionlist.QuestionsComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import dua.DuaComponent
import app.mivavan.MivaVanComponent
import alredor.shared.DeepLink
import alredor.shared.app.community.CommunityComponent2
import alredor.shared.app.dhikrcounter.DhikrCounterComponent
import alredor.shared.app.greeting.GreetingRootComponent
import alredor.shared.app.prayerchecker.PrayerCheckerComponent
import alredor.shared.app.settings.SettingsRootComponent

interface MenuRootComponent {

    /**
     * The active entry of this ChildStack is the screen on top.
     */
    val router: Value<ChildStack<*, Child>>

    fun onDeepLink(deepLink: DeepLink.AppMenuLink)

    interface Dependencies {
        val param: AppMenuParam
    }

    sealed interface Child {
        data class CommunityChild(val component: CommunityComponent2) : Child
        /**
         * The dhikr flow enters through the DhikrCounterComponent alias, which is
         * DhikrRootComponent.
         */
        data class DhikrCountChild(val component: DhikrCounterComponent) : Child
        data class IxvoNorChild(val component: DuaComponent) : Child
        data class GreetingChild(val component: GreetingRootComponent) : Child
        data class HijriCalendarChild(val component: CalendarView) : Child
        data class LessonsChild(val component: LessonView) : Child
        data class MenuChild(val component: MenuComponent) : Child
        data class MivaVanChild(val component: MivaVanComponent) : Child
        data class PrayerCheckerChild(val component: PrayerCheckerComponent) : Child
        data class QuestionChild(val component: PostView) : Child
        data class QuestionsChild(val component: QuestionsComponent) : Child
        data class SettingsChild(val component: SettingsRootComponent) : Child
    }
}
