/*
 * Turns any configuration list into a stack holding only Dashboard, whatever the input contains.
 */
package alredor.shared.app

internal object DefaultConfigurationList {
    fun mapDefaultConfigurations(configurations: List<AppComponentImpl.Configuration>): List<AppComponentImpl.Configuration> =
        listOf(AppComponentImpl.Configuration.Dashboard)
}
