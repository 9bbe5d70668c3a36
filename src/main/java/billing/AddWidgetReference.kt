/*
 * Function object that forwards each chosen widget type to the premium component's addWidget.
 */
package billing

import app.premium.PremiumComponent
import feed.WidgetType

internal class AddWidgetReference(private val premium: PremiumComponent) : (WidgetType) -> Unit {
    override fun invoke(p1: WidgetType) {
        premium.addWidget(p1)
    }
}
