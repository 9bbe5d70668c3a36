package app.greeting.ui

import alredor.core.Language
import alredor.shared.app.greeting.GreetingEditView

// Picks the first language that differs from the current one.
private class SelectFirstOtherLanguage(
    private val actionHandler: GreetingEditView,
    private val languages: List<Language>,
    private val v: GreetingEditView.Model
) : Function0<Unit> {
    override fun invoke() {
        // first throws NoSuchElementException if languages is empty or holds only v.language.
        actionHandler.setCoverGreeting(
            languages.first {
                it != v.language
            }.name,
        )
    }
}
