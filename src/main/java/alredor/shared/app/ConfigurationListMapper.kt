/*
 * Returns a two-entry stack, Dashboard below the stored configuration, whatever list is passed in.
 */
package alredor.shared.app

internal class ConfigurationListMapper(
    private val configuration: AppComponentImpl.Configuration,
) {
    fun mapConfigurations(configurations: List<AppComponentImpl.Configuration>): List<AppComponentImpl.Configuration> =
        listOf(AppComponentImpl.Configuration.Dashboard, configuration)
}
