package alredor.shared.app.settings

/**
 * The widgets' colour setting: Default when none is stored, Custom with the stored ARGB value.
 */
sealed interface WidgetColor {
    data object Default : WidgetColor

    data class Custom(val color: Long) : WidgetColor
}
