package alredor.shared.setup

import app.auth.AuthApi
import app.measure.GeoApi
import app.prefs.countryCodeFlow
import app.prefs.retryFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

internal class SetupPresenter {

  inner class SetupCallbacks {

    private suspend fun loadAuthMethods() {
      // A null result from executeSafely posts nothing.
      errorHandler.executeSafely { AuthApi.fetchAuthMethods(apiClient) }?.let { methods ->
        post(LinkStatus.AuthMethodsLoaded(methods))
      }
    }

    private suspend fun loadGeoLocation() {
      errorHandler.executeSafely { GeoApi.fetchIpGeoLocation(apiClient) }?.let { geoLocation ->
        post(LinkStatus.GeoLocationLoaded(geoLocation.country.code))
      }
    }

    private suspend fun collectCountryCode() {
      // Null country codes are skipped, so no status is posted for them.
      settings.key.countryCodeFlow().collect { countryCode ->
        countryCode?.let { post(LinkStatus.CountryCodeDetected(it)) }
      }
    }

    private suspend fun collectRetry() {
      settings.key.retryFlow()
        .drop(1) // Skip the first emitted value
        .distinctUntilChanged() // Only react when value actually changes
        .collect { value ->
          if (value != null && state().canRetry()) {
            errorHandler.executeSafely {
              post(LinkStatus.RetryRequested)
              restart()
            }
          }
        }
    }
  }
}
