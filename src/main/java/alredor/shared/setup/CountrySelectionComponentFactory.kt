/*
 * Supplies a factory that builds CountrySelectionComponentImpl from a scope and output provider.
 */
package alredor.shared.setup

import app.broadcast.DependencyScope
import alredor.shared.setup.CountrySelectionComponent.OutputProvider
import alredor.shared.setup.CountrySelectionStore.Output

fun create(
    componentContext: DependencyScope,
    dependencies: OutputProvider,
): CountrySelectionComponent = CountrySelectionComponentImpl(componentContext, dependencies)

/**
 * Converts each store Output into the matching component event. The when has one branch because
 * Output declares only OnCountrySelected.
 */
internal val intentMapper: (Output) -> CountrySelectionComponent.CountrySelectionEvent =
    {
        when (val output = it) {
            is Output.OnCountrySelected -> CountrySelectionComponent.CountrySelectionEvent.OnCountrySelected(
                output.countryCode,
            )
        }
    }
