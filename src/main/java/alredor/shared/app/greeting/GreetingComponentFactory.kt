/*
 * Builds the greeting editor component and writes greeting texts to the database. createComponent
 * only passes its three arguments on to GreetingEditorComponentImpl.
 */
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
 * Upserts each text in list order, one query per item, with its label passed as _id and its
 * language stored by name. An empty list writes nothing.
 */
fun saveGreetingTexts(database: AppDatabase, greetingTexts: List<GreetingTextData>) {
    for (greetingText in greetingTexts) {
        database.greetingQueries.upsertGreetingText(
            content = greetingText.content,
            entities = greetingText.entities,
            language = greetingText.language.name,
            tagId = greetingText.tagId,
            textType = greetingText.textType,
            forPremium = greetingText.forPremium,
            deleted = greetingText.deleted,
            moderated = greetingText.moderated,
            createdAt = greetingText.firstTime,
            _id = greetingText.label
        )
    }
}
