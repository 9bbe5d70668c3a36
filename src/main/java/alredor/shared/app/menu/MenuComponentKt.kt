/*
 * Builds the menu component and maps the store's output to the component's public types.
 * modelMapper copies each state field into Model in declaration order. eventMapper turns each
 * store navigation event into the MenuEvent of the same name, so the store's types never reach
 * callers.
 */
package alredor.shared.app.menu

import app.broadcast.ComponentContext

/**
 * Returns MenuComponentImpl behind the interface type.
 */
fun createMenuComponent(
    componentContext: ComponentContext,
    dependencies: MenuComponent.Dependencies,
): MenuComponent =
    MenuComponentImpl(componentContext, dependencies)

// Maps the store state to the component's UI model.
internal val modelMapper: (MainMenu.State) -> MenuComponent.Model = {
    MenuComponent.Model(
        it.user,
        it.isIxvoNorAvailable,
        it.isLessonsAvailable,
        it.isQuestionsAvailable,
        it.contacts,
        it.socials,
        it.dialogOptions,
        it.isMenuOpenedQuestions,
        it.isMenuOpenedCommunity,
    )
}

// Maps the store's navigation events to the component's events.
internal val eventMapper: (MainMenu.NavigationEvent) -> MenuComponent.MenuEvent = {
    when (it) {
        // As the lambda's result, this when must cover every NavigationEvent with no else, so a
        // new store event fails to compile until mapped here.
        MainMenu.NavigationEvent.OnOpenMivaVan -> MenuComponent.MenuEvent.OnOpenMivaVan
        MainMenu.NavigationEvent.OnOpenPrayerChecker -> MenuComponent.MenuEvent.OnOpenPrayerChecker
        MainMenu.NavigationEvent.OnOpenHijriCalendar -> MenuComponent.MenuEvent.OnOpenHijriCalendar
        MainMenu.NavigationEvent.OnOpenDhikrCount -> MenuComponent.MenuEvent.OnOpenDhikrCount
        MainMenu.NavigationEvent.OnOpenIxvoNor -> MenuComponent.MenuEvent.OnOpenIxvoNor
        MainMenu.NavigationEvent.OnOpenGreeting -> MenuComponent.MenuEvent.OnOpenGreeting
        MainMenu.NavigationEvent.OnOpenLessons -> MenuComponent.MenuEvent.OnOpenLessons
        MainMenu.NavigationEvent.OnOpenQuestions -> MenuComponent.MenuEvent.OnOpenQuestions
        MainMenu.NavigationEvent.OnOpenCommunity -> MenuComponent.MenuEvent.OnOpenCommunity
        MainMenu.NavigationEvent.OnOpenSettings -> MenuComponent.MenuEvent.OnOpenSettings
    }
}
