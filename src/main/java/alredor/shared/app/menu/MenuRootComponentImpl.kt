/*
 * Builds and runs the menu's Decompose child stack. The starting stack comes from param. factory
 * turns each Configuration into a child component. Later changes come from three places, and all
 * of them write to store: menu button events, onDeepLink, and QuestionSearchConfig, which reaches
 * store through this instance. Every child that gets a back callback shares store and the parent
 * navigateBack through that callback. store must exist before menuRouter is built, because
 * building the stack creates the active child, and that child's setup can already read store.
 */
package alredor.shared.app.menu

import app.calendar.CalendarComponentFactory
import app.calendar.CalendarView
import dhikr.DhikrCounterComponentFactory
import dua.DuaComponent
import dua.DuaComponentFactory
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.push
import com.badoo.reaktive.base.Consumer
import kotlinx.serialization.Serializable
import app.lesson.video.LessonView
import app.lesson.video.LessonsComponentFactory
import alredor.core.ObjectId
import app.broadcast.ComponentContext as AppComponentContext
import alredor.shared.DeepLink
import app.broadcast.popOrElse
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext
import alredor.shared.app.community.CommunityComponent2
import alredor.shared.app.community.CommunityRootComponentFactory
import alredor.shared.app.dhikrcounter.DhikrCounterComponent
import alredor.shared.app.greeting.GreetingParam
import alredor.shared.app.greeting.GreetingRootComponent
import alredor.shared.app.greeting.GreetingRootComponentFactory
import alredor.shared.app.prayerchecker.createCheckerRoot
import alredor.shared.app.prayerchecker.InitType
import alredor.shared.app.prayerchecker.PrayerCheckerComponent
import alredor.shared.app.settings.RootSettingsParam
import alredor.shared.app.settings.SettingsRootComponent
import app.post.PostComponentFactory
import app.post.PostView
import app.mivavan.MivaVanComponent
import app.mivavan.MivaVanComponentFactory
import app.questionlist.QuestionsComponent
import app.questionlist.createSearchComponent

/**
 * Root of the menu flow. The first entries come from param. Every child's navigateBack pops store
 * and calls the parent's navigateBack only when there was nothing to pop.
 */
class MenuRootComponentImpl(
    componentContext: AppComponentContext,
    dependencies: MenuRootComponent.Dependencies,
    private val navigateBack: () -> Unit,
) : MenuRootComponent,
    AppComponentContext by componentContext,
    MenuRootComponent.Dependencies by dependencies {

    /**
     * Internal rather than private so QuestionSearchConfig can push onto the same stack. It must
     * stay declared above menuRouter because property initializers run in order and childStack
     * creates the active child at once. With an OpenQuestion deep link the active child is
     * Question, and its QuestionSearchConfig reads this field while it is being constructed.
     */
    internal val store = StackNavigation<Configuration>()
    /**
     * Configuration.serializer() and the key let Decompose save and restore the stack, and
     * initialStack is used only when nothing was restored. handleBackButton makes the system back
     * press pop the top entry while more than one entry remains. With a single entry the press is
     * left to other handlers.
     */
    private val menuRouter = childStack(
        source = store,
        serializer = Configuration.serializer(),
        initialStack = { createConfigurationList() },
        key = "MenuRouter",
        handleBackButton = true,
    ) { configuration: Configuration, componentContext ->
        // Each child gets its own app context built on top of the child's component context.
        factory(
            configuration,
            withProfileFrom(wrapContext(componentContext)),
        )
    }

    /**
     * Returns the starting stack. OpenAppMenu parameters and AppMenuParam.None give a single
     * entry, so the first back press on that screen finds nothing to pop and goes to the parent.
     * For example, OpenDua(5) gives [IxvoNor(5)]. Deep links put Menu under the target, so
     * CommunityLink gives [Menu, Community] and back returns to the menu.
     */
    private fun createConfigurationList(): List<Configuration> {
        return listOf(when (val param = this.param) {

            is OpenAppMenu.OpenUserSexSelection -> Configuration.Settings(
                params = RootSettingsParam.OpenUserSexSettingsSelection,
            )

            is OpenAppMenu.OpenGreeting -> Configuration.Greeting(
                param = GreetingParam.EditGreeting(
                    greetingPhotoId = param.greetingId,
                ),
            )

            is OpenAppMenu.OpenDua -> Configuration.IxvoNor(
                param.duaId,
            )

            is OpenAppMenu.OpenQuestions -> Configuration.Questions(
                query = param.query,
            )

            AppMenuParam.None -> Configuration.Menu

            is MenuDeepLink -> {
                // This return leaves the function with a multi-entry list and skips the outer
                // listOf that wraps the single-entry branches. OpenQuestion is the only link with
                // three entries: Menu, an unfiltered Questions() and Question(link.id). Back from
                // the question therefore reaches the list first.
                return when (val link = param.link) {
                    is DeepLink.Settings -> listOf(
                        Configuration.Menu,
                        Configuration.Settings(
                            params = RootSettingsParam.OpenSettingsParam(link.params),
                        ),
                    )

                    is DeepLink.CommunityLink -> listOf(
                        Configuration.Menu,
                        Configuration.Community,
                    )

                    is DeepLink.QuestionsLink -> listOf(
                        Configuration.Menu,
                        Configuration.Questions(),
                    )

                    is DeepLink.MivaVanLink -> listOf(
                        Configuration.Menu,
                        Configuration.MivaVan,
                    )

                    is DeepLink.LessonsLink -> listOf(
                        Configuration.Menu,
                        Configuration.Lessons,
                    )

                    is DeepLink.GreetingsLink -> listOf(
                        Configuration.Menu,
                        Configuration.Greeting(),
                    )

                    is DeepLink.IxvoNorLink -> listOf(
                        Configuration.Menu,
                        Configuration.IxvoNor(null),
                    )

                    is DeepLink.CheckerLink -> listOf(
                        Configuration.Menu,
                        Configuration.PrayerChecker,
                    )

                    is DeepLink.CalendarLink -> listOf(
                        Configuration.Menu,
                        Configuration.HijriCalendar,
                    )

                    is DeepLink.DhikrCounterLink -> listOf(
                        Configuration.Menu,
                        Configuration.DhikrCount,
                    )

                    is DeepLink.OpenQuestion -> listOf(
                        Configuration.Menu,
                        Configuration.Questions(),
                        Configuration.Question(
                            link.id,
                        ),
                    )
                }
            }
        })
    }

    /**
     * The same stack value that onDeepLink reads to find the screen currently shown.
     */
    override val router = menuRouter

    /**
     * Maps a Configuration to its Child wrapper. The when is returned, so it must cover every
     * Configuration subtype, and a new subtype will not compile until it gets a branch here. Data
     * carried by a configuration (duaId, param, id, query, params) is passed on to the matching
     * create function.
     */
    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): MenuRootComponent.Child {
        return when (configuration) {
            is Configuration.Community -> MenuRootComponent.Child.CommunityChild(
                createCommunityComponent(componentContext),
            )

            is Configuration.DhikrCount -> MenuRootComponent.Child.DhikrCountChild(
                createDhikrCounterComponent(componentContext),
            )

            is Configuration.IxvoNor -> MenuRootComponent.Child.IxvoNorChild(
                createIxvoNorComponent(componentContext, configuration.duaId),
            )

            is Configuration.Greeting -> MenuRootComponent.Child.GreetingChild(
                createGreetingComponent(componentContext, configuration.param),
            )

            is Configuration.HijriCalendar -> MenuRootComponent.Child.HijriCalendarChild(
                createHijriCalendarComponent(componentContext),
            )

            is Configuration.Lessons -> MenuRootComponent.Child.LessonsChild(
                createLessonsComponent(componentContext),
            )

            is Configuration.Menu -> MenuRootComponent.Child.MenuChild(
                createMenuComponent(componentContext),
            )

            is Configuration.MivaVan -> MenuRootComponent.Child.MivaVanChild(
                createMivaVanComponent(componentContext),
            )

            is Configuration.PrayerChecker -> MenuRootComponent.Child.PrayerCheckerChild(
                createPrayerCheckerComponent(componentContext),
            )

            is Configuration.Question -> MenuRootComponent.Child.QuestionChild(
                createQuestionComponent(
                    componentContext = componentContext,
                    question = configuration.id,
                ),
            )

            is Configuration.Questions -> MenuRootComponent.Child.QuestionsChild(
                createQuestionsComponent(
                    componentContext = componentContext,
                    query = configuration.query,
                ),
            )

            is Configuration.Settings -> MenuRootComponent.Child.SettingsChild(
                createSettingsComponent(componentContext, configuration.params),
            )
        }
    }

    /**
     * Like every child below, back navigation pops store and invokes the parent callback only
     * when there was nothing to pop.
     */
    private fun createCommunityComponent(
        componentContext: AppComponentContext,
    ): CommunityComponent2 {
        return CommunityRootComponentFactory.create(
            componentContext = componentContext,
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * The counter takes nothing from its configuration; it gets only the child context and the
     * shared back wiring.
     */
    private fun createDhikrCounterComponent(
        componentContext: AppComponentContext,
    ): DhikrCounterComponent {
        return DhikrCounterComponentFactory.create(
            componentContext = componentContext,
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * duaId is null when opened from the menu or IxvoNorLink. Only OpenDua passes a specific id.
     */
    private fun createIxvoNorComponent(
        componentContext: AppComponentContext,
        duaId: Long?,
    ): DuaComponent {
        return DuaComponentFactory.create(
            componentContext = componentContext,
            dependencies = DuaIdProvider(id = duaId),
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * The menu and GreetingsLink pass GreetingParam.NoneParam. OpenGreeting passes EditGreeting.
     */
    private fun createGreetingComponent(
        componentContext: AppComponentContext,
        param: GreetingParam,
    ): GreetingRootComponent {
        return GreetingRootComponentFactory.create(
            componentContext = componentContext,
            dependencies = GreetingParamProvider(param),
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    private fun createHijriCalendarComponent(
        componentContext: AppComponentContext,
    ): CalendarView {
        return CalendarComponentFactory.create(
            componentContext = componentContext,
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * Lessons carries no data, so repeated pushes create equal Lessons configurations.
     */
    private fun createLessonsComponent(
        componentContext: AppComponentContext,
    ): LessonView {
        return LessonsComponentFactory.create(
            componentContext = componentContext,
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * The call below passes dependencies, which this one-parameter member cannot accept. It
     * therefore resolves to a separate createMenuComponent and is not recursion. The menu child
     * gets no navigateBack here. Its only way to reach this class is the event consumer, which
     * pushes onto store.
     */
    private fun createMenuComponent(
        componentContext: AppComponentContext,
    ): MenuComponent {
        return createMenuComponent(
            componentContext = componentContext,
            dependencies = object : MenuComponent.Dependencies {
                override val contentDependency: Consumer<MenuComponent.MenuEvent> =
                    object : Consumer<MenuComponent.MenuEvent> {
                        // Each listed event pushes one configuration on top of the current stack,
                        // so OnOpenLessons on [Menu] gives [Menu, Lessons]. Any other MenuEvent
                        // reaches else and returns without touching store.
                        override fun onNext(event: MenuComponent.MenuEvent) {
                            // Menu buttons always open targets with default arguments: IxvoNor
                            // with a null id, Greeting with None, Questions with no query and
                            // Settings with None.
                            val configuration = when (event) {
                                MenuComponent.MenuEvent.OnOpenPrayerChecker -> Configuration.PrayerChecker
                                MenuComponent.MenuEvent.OnOpenDhikrCount -> Configuration.DhikrCount
                                MenuComponent.MenuEvent.OnOpenMivaVan -> Configuration.MivaVan
                                MenuComponent.MenuEvent.OnOpenIxvoNor -> Configuration.IxvoNor()
                                MenuComponent.MenuEvent.OnOpenHijriCalendar -> Configuration.HijriCalendar
                                MenuComponent.MenuEvent.OnOpenGreeting -> Configuration.Greeting()
                                MenuComponent.MenuEvent.OnOpenLessons -> Configuration.Lessons
                                MenuComponent.MenuEvent.OnOpenCommunity -> Configuration.Community
                                MenuComponent.MenuEvent.OnOpenQuestions -> Configuration.Questions()
                                MenuComponent.MenuEvent.OnOpenSettings -> Configuration.Settings()
                                else -> return
                            }

                            // The same store call used by onDeepLink, so menu taps and
                            // links reach a screen the same way.
                            store.push(configuration)
                        }
                    }
            },
        )
    }

    private fun createMivaVanComponent(
        componentContext: AppComponentContext,
    ): MivaVanComponent {
        return MivaVanComponentFactory.create(
            componentContext = componentContext,
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * The checker root is always opened with InitType.CalendarForm; nothing in the PrayerChecker
     * configuration can change that.
     */
    private fun createPrayerCheckerComponent(
        componentContext: AppComponentContext,
    ): PrayerCheckerComponent {
        return createCheckerRoot(
            componentContext = componentContext,
            initType = InitType.CalendarForm,
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * QuestionSearchConfig receives this component so it can push a filtered Questions entry onto
     * the same store. The question's ObjectId becomes its query and, through that, the screen
     * title.
     */
    private fun createQuestionComponent(
        componentContext: AppComponentContext,
        question: ObjectId,
    ): PostView {
        return PostComponentFactory.create(
            componentContext = componentContext,
            dependencies = QuestionSearchConfig(
                query = question, menuRootComponent = this
            ),
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * query is null for Questions() from the menu button or links. It is a string when it comes
     * from OpenAppMenu.OpenQuestions or from QuestionSearchConfig. The search component receives
     * it as QuestionIdProvider's screenTitle.
     */
    private fun createQuestionsComponent(
        componentContext: AppComponentContext,
        query: String?,
    ): QuestionsComponent {
        return createSearchComponent(
            componentContext = componentContext,
            dependencies = QuestionIdProvider(id = query),
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * The settings factory is a top-level create function called by its full package name. params
     * is None from the menu button, OpenSettingsParam wrapping the link's params for
     * DeepLink.Settings, and OpenUserSexSettingsSelection for OpenAppMenu.OpenUserSexSelection.
     */
    private fun createSettingsComponent(
        componentContext: AppComponentContext,
        params: RootSettingsParam,
    ): SettingsRootComponent {
        return alredor.shared.app.settings.create(
            componentContext = componentContext,
            dependencies = SettingsParamProvider(params),
            navigateBack = { store.popOrElse(navigateBack) },
        )
    }

    /**
     * Unlike createConfigurationList, which builds a fresh stack, this works on the live stack.
     * Every link except OpenQuestion pushes its target on top of whatever is showing, so a
     * CalendarLink on [Menu, Lessons] gives [Menu, Lessons, HijriCalendar].
     */
    override fun onDeepLink(deepLink: DeepLink.AppMenuLink) {
        // Read before any push, so it is the screen that was showing when the link arrived.
        val child = router.value.active.instance

        when (deepLink) {

            is DeepLink.DhikrCounterLink -> store.push(
                Configuration.DhikrCount,
            )

            is DeepLink.CheckerLink -> store.push(
                Configuration.PrayerChecker,
            )

            is DeepLink.CalendarLink -> store.push(
                Configuration.HijriCalendar,
            )

            is DeepLink.IxvoNorLink -> store.push(
                Configuration.IxvoNor(),
            )

            is DeepLink.GreetingsLink -> store.push(
                Configuration.Greeting(),
            )

            is DeepLink.LessonsLink -> store.push(
                Configuration.Lessons,
            )

            is DeepLink.MivaVanLink -> store.push(
                Configuration.MivaVan,
            )

            is DeepLink.QuestionsLink -> store.push(
                Configuration.Questions(),
            )

            is DeepLink.CommunityLink -> store.push(
                Configuration.Community,
            )

            is DeepLink.Settings -> store.push(
                Configuration.Settings(
                    RootSettingsParam.OpenSettingsParam(deepLink.params),
                )
            )

            is DeepLink.OpenQuestion -> {
                // Outside the questions flow the stack is rebuilt with the question list underneath.
                when (child) {
                    is MenuRootComponent.Child.QuestionChild -> {
                        // From a question the new one stacks above it, so [Menu, Questions(),
                        // Question(a)] with link id b gives [Menu, Questions(), Question(a),
                        // Question(b)], and back returns to a.
                        store.push(
                            Configuration.Question(deepLink.id),
                        )
                    }

                    is MenuRootComponent.Child.QuestionsChild -> {
                        // From the list, [Menu, Questions()] becomes [Menu, Questions(),
                        // Question(id)], the same as the starting OpenQuestion stack.
                        store.push(
                            Configuration.Question(deepLink.id),
                        )
                    }

                    else -> {
                        // This replacement list has Menu, Questions() and Question(id), like
                        // the initial OpenQuestion build.
                        store.navigate {
                            // navigate discards the old stack entirely, so a screen such as
                            // Settings that was open is removed rather than kept below.
                            listOf(
                                Configuration.Menu,
                                Configuration.Questions(),
                                Configuration.Question(deepLink.id),
                            )
                        }
                    }
                }
            }
        }
    }

    @Serializable
    sealed interface Configuration {

        @Serializable
        data object Menu : Configuration

        @Serializable
        data object HijriCalendar : Configuration

        @Serializable
        data object MivaVan : Configuration

        @Serializable
        data object DhikrCount : Configuration

        @Serializable
        data object Lessons : Configuration

        /**
         * A null query means the unfiltered list; a string comes only from
         * OpenAppMenu.OpenQuestions or QuestionSearchConfig.
         */
        @Serializable
        data class Questions(val query: String? = null) : Configuration

        @Serializable
        data object Community : Configuration

        @Serializable
        data object PrayerChecker : Configuration

        @Serializable
        data class Settings(
            val params: RootSettingsParam = RootSettingsParam.None,
        ) : Configuration

        /**
         * The id is passed unchanged to createQuestionComponent, where it becomes
         * QuestionSearchConfig's query.
         */
        @Serializable
        data class Question(val id: ObjectId) : Configuration

        @Serializable
        data class Greeting(
            val param: GreetingParam = GreetingParam.NoneParam,
        ) : Configuration

        @Serializable
        data class IxvoNor(val duaId: Long? = null) : Configuration
    }
}
