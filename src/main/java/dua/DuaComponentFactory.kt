/*
 * Creates the dua component, maps store state into the UI model, and turns an item into share
 * text.
 */
package dua

import app.broadcast.ComponentContext
import app.locale.localized
import app.settings.htmlToText

/**
 * Passes categories and view state through, while the store's items list is left out of the model.
 */
internal val stateMapper: (DuaStore.State) -> DuaComponent.Model = {
    DuaComponent.Model(
        categories = it.categories,
        viewState = it.viewState,
    )
}

object DuaComponentFactory {
    fun create(
        componentContext: ComponentContext,
        dependencies: DuaComponent.Dependencies,
        navigateBack: () -> Unit
    ): DuaComponent {
        return IxvoNorComponentImpl(componentContext, dependencies, navigateBack)
    }
}

internal fun shareText(item: DuaItem): String = item.buildShareText()

private fun DuaItem.buildShareText(): String {
    var text = htmlToText(this.title.localized) + "\n" +
            htmlToText(this.body.localized)
    // Shared text is cut to a fixed length with a trailing ellipsis
    val maxLength = 400
    // The cap is 400 characters, so a 450-character text keeps its first 400 plus "...", giving
    // 403.
    if (text.length > maxLength) {
        text = text.substring(0, maxLength) + "..."
    }

    return text
}
