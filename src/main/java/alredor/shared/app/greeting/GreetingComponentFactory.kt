package alredor.shared.app.greeting

import app.broadcast.ComponentContext
import app.db.AppDatabase
import greeting.GreetingTextData

fun createComponent(
    componentContext: ComponentContext,
    dependencies: GreetingEditView.GreetingLabels,
    navigateBack: () -> Unit
): GreetingEditView = GreetingEditorComponentImpl(
    componentContext = componentContext,
    dependencies = dependencies,
    navigateBack = navigateBack,
)

/**
 * One insert per item, with no id argument and no transaction here. An empty list writes nothing.
 */
fun saveGreetingTexts(database: AppDatabase, greetingTexts: List<GreetingTextData>) {
    for (greetingText in greetingTexts) {
        database.greetingQueries.insertGreetingText(
            content = greetingText.content,
            entities = greetingText.entities,
            language = greetingText.language,
            tagId = greetingText.tagId,
            textType = greetingText.textType,
            isForPremium = greetingText.isForPremium,
            isDeleted = greetingText.isDeleted,
            isModerated = greetingText.isModerated,
            firstTime = greetingText.firstTime,
            label = greetingText.label
        )
    }
}
